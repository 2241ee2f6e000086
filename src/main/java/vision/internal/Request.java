package vision.internal;

import vision.internal.Fa;
import vision.internal.V;
import vision.internal.f;
import vision.internal.m;

public class Request extends f {
    @Override
    public final Fa a() {
        return (V) super.g;
    }

    public Request(m builder) {
        super(builder);
    }
}
