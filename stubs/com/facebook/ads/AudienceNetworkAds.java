// Stand-in for Facebook Audience Network's set-up call (plain: there is no ad network here).
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
