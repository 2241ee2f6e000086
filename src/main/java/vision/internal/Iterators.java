/*
 * Holds one shared Iterator and one shared Iterable, each created once when the class is loaded.
 */
package vision.internal;

import vision.internal.jg;
import vision.internal.mg;

import java.util.Iterator;

public final class Iterators {
    public static final Iterator<Object> EMPTY_ITERATOR = new jg();
    public static final Iterable<Object> EMPTY_ITERABLE = new mg();
}
