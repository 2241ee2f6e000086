/*
 * Extends the Google API client so that getObjectParser returns JsonObjectParser; the cast throws
 * ClassCastException if the builder configured any other parser type.
 */
package vision.internal;

import com.google.api.client.googleapis.services.AbstractGoogleClient;
import com.google.api.client.json.JsonObjectParser;

public class Request extends AbstractGoogleClient {
    @Override
    public final JsonObjectParser getObjectParser() {
        return (JsonObjectParser) super.getObjectParser();
    }

    public Request(AbstractGoogleClient.Builder builder) {
        super(builder);
    }
}
