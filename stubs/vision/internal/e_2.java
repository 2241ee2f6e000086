// Stand-in for the vision library's JSON error response exception (not served).
package vision.internal;

import java.io.IOException;

public class e_2 extends IOException {
    public final B response;

    public e_2(B response) {
        super(response.statusCode + " " + response.statusMessage);
        this.response = response;
    }

    public static e_2 a(Object jsonFactory, B response) {
        return new e_2(response);
    }
}
