// Stand-in for the ML Kit context of one app (not served): a() is its persistence key.
package vision.internal;

public final class Ld {
    private final String persistenceKey;

    public Ld(String persistenceKey) {
        this.persistenceKey = persistenceKey;
    }

    public String a() {
        return persistenceKey;
    }
}
