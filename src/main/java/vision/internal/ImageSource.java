/*
 * JSON model with two string fields, gcsImageUri and imageUri, mapped by their @Key names; set and
 * clone are overridden only to return ImageSource so calls chain.
 */
package vision.internal;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

public final class ImageSource extends GenericJson {
    @Key
    public String gcsImageUri;
    @Key
    public String imageUri;

    @Override
    public final ImageSource set(String name, Object value) {
        return (ImageSource) super.set(name, value);
    }

    @Override
    public final ImageSource clone() {
        return (ImageSource) super.clone();
    }
}
