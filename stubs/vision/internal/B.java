// Stand-in for the vision library's HTTP response (not served): its status code and message.
package vision.internal;

public class B {
    public final int statusCode;
    public final String statusMessage;

    public B(int statusCode, String statusMessage) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }
}
