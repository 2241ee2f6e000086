/*
 * Builds typed JSON requests for a Request client. The constructor wraps the content object into a
 * JSON body using the client's parser and JSON factory. Error responses become a
 * GoogleJsonResponseException built with the same factory. getRequest and getAbstractGoogleClient
 * return the client narrowed to Request.
 */
package vision.internal;

import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.client.googleapis.services.AbstractGoogleClient;
import com.google.api.client.googleapis.services.AbstractGoogleClientRequest;
import com.google.api.client.http.HttpResponse;
import com.google.api.client.http.json.JsonHttpContent;

import java.io.IOException;

public class UploadRequest<T> extends AbstractGoogleClientRequest<T> {

    public UploadRequest(Request request, String requestMethod, String uriTemplate, Object content, Class<T> responseClass) {
        super(request, requestMethod, uriTemplate, createContent(request, content), responseClass);
    }

    // Builds the request body; "data" is set only when the client's parser has keys
    private static JsonHttpContent createContent(Request request, Object content) {
        // A null content object gives a request with no body.
        if (content == null) {
            return null;
        }
        JsonHttpContent jsonContent = new JsonHttpContent(request.getObjectParser().getJsonFactory(), content);
        jsonContent.setWrapperKey(!request.getObjectParser().getWrapperKeys().isEmpty() ? "data" : null);
        return jsonContent;
    }

    public Request getRequest() {
        return (Request) super.getAbstractGoogleClient();
    }

    @Override
    public AbstractGoogleClient getAbstractGoogleClient() {
        return this.getRequest();
    }

    /**
     * Parses the error response with the client's JSON factory into a GoogleJsonResponseException
     * that carries the response status.
     */
    @Override
    public final IOException newExceptionOnError(HttpResponse response) {
        return GoogleJsonResponseException.from(getRequest().getObjectParser().getJsonFactory(), response);
    }

    /**
     * Narrows the return type so chained parameter setters keep the UploadRequest type.
     */
    public UploadRequest<T> set(String name, Object value) {
        return (UploadRequest<T>) super.set(name, value);
    }
}
