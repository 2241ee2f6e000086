/*
 * Ties a detector to a resource manager taken from the given context. The constructor rejects a
 * null context or a null result from its a(), then hands the detector to the manager's a(). close
 * hands the same detector to the manager's b().
 */
package vision.internal;

import vision.internal.Bd;
import vision.internal.Hd;
import vision.internal.Ld;
import vision.internal.le;

import com.google.android.gms.common.internal.Preconditions;

import java.io.Closeable;

public class ManagedDetector<TDetectionResult> implements Closeable {

    public final Hd resourceManager;
    public final Bd<TDetectionResult, le> detector;

    public ManagedDetector(Ld mlKitContext, Bd<TDetectionResult, le> detector) {
        Preconditions.checkNotNull(mlKitContext, "MlKitContext must not be null");
        Preconditions.checkNotNull(mlKitContext.a(), "Persistence key must not be null");
        this.detector = detector;
        this.resourceManager = Hd.a(mlKitContext);
        this.resourceManager.a(detector);
    }

    @Override
    public void close() {
        this.resourceManager.b(this.detector);
    }
}
