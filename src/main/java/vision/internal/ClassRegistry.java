/*
 * Pairs a Class fixed at construction with a mutable list of objects; nothing here fills the list.
 */
package vision.internal;

import java.util.ArrayList;

public final class ClassRegistry {
    public final ArrayList<Object> items = new ArrayList<>();
    public final Class<?> type;

    public ClassRegistry(Class<?> type) {
        this.type = type;
    }
}
