/*
 * Defines two message classes in the protobuf-lite style, each a subclass of hf with a
 * DEFAULT_INSTANCE that a static block stores in hf.zzcdi under its class. ProtoMessage holds a
 * header, two SubMessage fields, a flag and a bitField. SubMessage holds four flags and its own
 * bitField. Each class answers requests through one dispatcher method, a, and each has a Builder
 * that starts from the default instance.
 */
package vision.internal;

import vision.internal.Qf;
import vision.internal.Zc;
import vision.internal.Zf;
import vision.internal.hf;
import vision.internal.jc;

public final class ProtoMessage extends hf<ProtoMessage, ProtoMessage.Builder> implements Qf {
    /**
     * Initialized before the static block below runs, so the registration stores a finished
     * object.
     */
    public static final ProtoMessage DEFAULT_INSTANCE = new ProtoMessage();
    public jc header;
    public SubMessage first;
    public SubMessage second;
    public boolean flag;
    public int bitField;
    /**
     * Marked volatile so that a parser published by one thread under the lock is seen fully built
     * by threads that read the field without locking.
     */
    public static volatile Zf<ProtoMessage> parser;

    static {
        hf.zzcdi.put(ProtoMessage.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object a(int method, Object arg0, Object arg1) {
        // The method code is first mapped through the array Zc.a, so the case numbers are the
        // array's values rather than the raw argument. A code of 0 or less fails with
        // ArrayIndexOutOfBoundsException, and a mapped value not listed here throws
        // UnsupportedOperationException.
        switch (Zc.a[method - 1]) {
            case 1:
                return new ProtoMessage();
            case 2:
                return new Builder(null);
            case 3:
                {
                    Object[] objects = {"", "", "", "", ""};
                    return hf.a(DEFAULT_INSTANCE, "", objects);
                }
            case 4:
                return DEFAULT_INSTANCE;
            case 5:
                {
                    // Double-checked locking: the field is read into a local and, only when it is
                    // null, read again under the class lock. At most one parser is created per
                    // class, even when the first calls race.
                    Zf parser = ProtoMessage.parser;
                    if (parser == null) {
                        synchronized (ProtoMessage.class) {
                            parser = ProtoMessage.parser;
                            if (parser == null) {
                                parser = new hf.c_2<>(DEFAULT_INSTANCE);
                                ProtoMessage.parser = parser;
                            }
                        }
                    }
                    return parser;
                }
            case 6:
                return (byte) 1;
            case 7:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }


    public static final class Builder extends hf.a_2<ProtoMessage, Builder> implements Qf {
        /**
         * The Zc argument is ignored; every builder starts from the default instance.
         */
        public Builder(Zc zc) {
            super(ProtoMessage.DEFAULT_INSTANCE);
        }
    }

    public static final class SubMessage extends hf<SubMessage, SubMessage.Builder> implements Qf {
        public static final SubMessage DEFAULT_INSTANCE = new SubMessage();
        public boolean flagA;
        public boolean flagB;
        public boolean flagC;
        public boolean flagD;
        public int bitField;
        public static volatile Zf<ProtoMessage.SubMessage> parser;

        static {
            hf.zzcdi.put(SubMessage.class, DEFAULT_INSTANCE);
        }

        public static final class Builder extends hf.a_2<ProtoMessage.SubMessage, ProtoMessage.SubMessage.Builder> implements Qf {
            public Builder(Zc zc) {
                super(SubMessage.DEFAULT_INSTANCE);
            }
        }


        /**
         * Same dispatch as ProtoMessage.a, but with SubMessage's own default instance, builder and
         * parser field.
         */
        @Override
        public final Object a(int method, Object arg0, Object arg1) {
            switch (Zc.a[method - 1]) {
                case 1:
                    return new SubMessage();
                case 2:
                    return new Builder(null);
                case 3:
                    {
                        Object[] objects = {"", "", "", "", ""};
                        return hf.a(DEFAULT_INSTANCE, "", objects);
                    }
                case 4:
                    return DEFAULT_INSTANCE;
                case 5:
                    {
                        Zf parser = SubMessage.parser;
                        if (parser == null) {
                            synchronized (SubMessage.class) {
                                parser = SubMessage.parser;
                                if (parser == null) {
                                    parser = new hf.c_2<>(DEFAULT_INSTANCE);
                                    SubMessage.parser = parser;
                                }
                            }
                        }
                        return parser;
                    }
                case 6:
                    return (byte) 1;
                case 7:
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }
    }
}
