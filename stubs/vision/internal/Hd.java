// Stand-in for the ML Kit resource manager (not served): one per context key, holding the detectors
// registered with it until they are released.
package vision.internal;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class Hd {
    private static final Map<String, Hd> MANAGERS = new HashMap<>();
    public final Set<Bd<?, ?>> registered = new HashSet<>();

    public static synchronized Hd a(Ld context) {
        Hd manager = MANAGERS.get(context.a());
        if (manager == null) {
            manager = new Hd();
            MANAGERS.put(context.a(), manager);
        }
        return manager;
    }

    public synchronized void a(Bd<?, ?> detector) {
        registered.add(detector);
    }

    public synchronized void b(Bd<?, ?> detector) {
        registered.remove(detector);
    }
}
