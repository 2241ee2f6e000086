package app.scan;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import unico.scankit.MainActivity;

/**
 * Shows the interstitial ad once it has loaded; a failed load is ignored.
 */
public class InterstitialShowListener extends AdListener {
    public final InterstitialAd interstitialAd;

    public InterstitialShowListener(MainActivity activity, InterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    @Override
    public void onAdLoaded() {
        interstitialAd.show();
    }

    @Override
    public void onAdFailedToLoad(int i) {
        // nothing for now
    }
}
