// Stand-in for the vision library's message base (not served): the default-instance registry, the message
// info, the builder and the parser that hold a default instance.
package vision.internal;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class hf<M extends hf<M, B>, B extends hf.a_2<M, B>> {
    public static final Map<Class<?>, hf<?, ?>> zzcdi = new ConcurrentHashMap<>();

    /** Runs the message method with this number: 1 new instance, 2 builder, 3 info, 4 default, 5 parser. */
    public abstract Object a(int method, Object arg0, Object arg1);

    public static Object a(Qf defaultInstance, String info, Object[] objects) {
        return new Object[] {defaultInstance, info, objects};
    }

    public static class a_2<M extends hf<M, B>, B extends a_2<M, B>> {
        public final M a;
        public final M b;

        @SuppressWarnings("unchecked")
        public a_2(M defaultInstance) {
            this.a = defaultInstance;
            this.b = (M) defaultInstance.a(1, null, null);
        }
    }

    public static class c_2<T extends hf<T, ?>> implements Zf<T> {
        public final T a;

        public c_2(T defaultInstance) {
            this.a = defaultInstance;
        }
    }
}
