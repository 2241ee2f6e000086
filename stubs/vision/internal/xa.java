// Stand-in for the vision library's keyed data base (not served): values set by name land in the @Aa field of
// that name, or are kept under the name when there is no such field; a() clones.
package vision.internal;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class xa implements Cloneable {
    public Map<String, Object> unknownKeys = new HashMap<>();

    public xa a() {
        try {
            xa copy = (xa) super.clone();
            copy.unknownKeys = new HashMap<>(unknownKeys);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public xa a(String name, Object value) {
        for (Class<?> type = getClass(); type != null; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (field.isAnnotationPresent(Aa.class) && field.getName().equals(name)) {
                    try {
                        field.setAccessible(true);
                        field.set(this, value);
                    } catch (IllegalAccessException e) {
                        throw new IllegalArgumentException(e);
                    }
                    return this;
                }
            }
        }
        unknownKeys.put(name, value);
        return this;
    }
}
