package app.scan;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import unico.scankit.MainActivity;

/**
 * Scan task callback; only the completion hook acts, the int variant is ignored.
 */
public class ScanTaskCallback extends AdListener {
    public final InterstitialAd scanner;

    public ScanTaskCallback(MainActivity activity, InterstitialAd scanner) {
        this.scanner = scanner;
    }

    @Override
    public void onAdLoaded() {
        scanner.show();
    }

    @Override
    public void onAdFailedToLoad(int i) {
        // nothing for now
    }
}
