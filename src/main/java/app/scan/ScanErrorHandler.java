package app.scan;

/**
 * On scan failure logs the error and shows it in the title; the host context must be an activity
 * type.
 */
public class ScanErrorHandler implements b.b.b.a.n.d_2 {
    public final ContextHolder host;

    public ScanErrorHandler(ContextHolder host) {
        this.host = host;
    }

    @Override
    public void a(Exception e) {
        e.printStackTrace();
        ((a.b.a.n) host.context).setTitle("Scan Failed");
    }
}
