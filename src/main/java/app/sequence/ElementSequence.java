package app.sequence;

import java.util.Iterator;

/**
 * A sequence of elements that can be walked in order.
 */
public interface ElementSequence<T> {
    Iterator<T> iterator();
}
