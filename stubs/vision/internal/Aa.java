// Stand-in for the vision library's key annotation (not served): marks a field that xa.a(name, value) fills by name.
package vision.internal;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Aa {
}
