/*
 * JSON model pairing a uri string with an Integer pageNumber, mapped by their @Key names; set and
 * clone return PageUriData so calls chain.
 */
package vision.internal;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

public final class PageUriData extends GenericJson {
    @Key
    public String uri;
    @Key
    public Integer pageNumber;

    @Override
    public final PageUriData set(String name, Object value) {
        return (PageUriData) super.set(name, value);
    }

    @Override
    public final PageUriData clone() {
        return (PageUriData) super.clone();
    }
}
