package vision.internal;

import vision.internal.Aa;
import vision.internal.P;
import vision.internal.xa;

public final class ImageSource extends P {
    @Aa
    public String gcsImageUri;
    @Aa
    public String imageUri;

    @Override
    public final xa a() {
        return (ImageSource) clone();
    }

    @Override
    public final xa a(String name, Object value) {
        return (ImageSource) super.c(name, value);
    }

    @Override
    public final P c() {
        return (ImageSource) clone();
    }

    @Override
    public final P c(String name, Object value) {
        return (ImageSource) a(name, value);
    }

    @Override
    public final Object clone() {
        return (ImageSource) super.c();
    }
}
