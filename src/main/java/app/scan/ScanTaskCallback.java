package app.scan;

import b.b.b.a.a.h_2;

import unico.scankit.MainActivity;

/**
 * Scan task callback; only the completion hook acts, the int variant is ignored.
 */
public class ScanTaskCallback extends b.b.b.a.a.b_2 {
    public final h_2 scanner;

    public ScanTaskCallback(MainActivity activity, h_2 scanner) {
        this.scanner = scanner;
    }

    @Override
    public void d() {
        scanner.a_5.b();
    }

    @Override
    public void a(int i) {
        // nothing for now
    }
}
