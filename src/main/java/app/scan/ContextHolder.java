/*
 * Holds a reassignable Context that both the scan success and scan failure handlers read.
 */
package app.scan;

import android.content.Context;

public class ContextHolder {
    public Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }
}
