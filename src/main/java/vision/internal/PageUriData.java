package vision.internal;

import vision.internal.Aa;
import vision.internal.P;
import vision.internal.xa;

public final class PageUriData extends P {
    @Aa
    public String uri;
    @Aa
    public Integer pageNumber;

    @Override
    public final xa a() {
        return (PageUriData) clone();
    }

    @Override
    public final xa a(String name, Object value) {
        return (PageUriData) super.c(name, value);
    }

    @Override
    public final P c() {
        return (PageUriData) clone();
    }

    @Override
    public final P c(String name, Object value) {
        return (PageUriData) a(name, value);
    }

    @Override
    public final Object clone() {
        return (PageUriData) super.c();
    }
}
