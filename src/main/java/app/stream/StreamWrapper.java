package app.stream;

import java.util.Iterator;
import java.util.stream.Stream;

import app.sequence.ElementSequence;

/**
 * An ElementSequence over a stream; the stream is consumed by the first iterator.
 */
public final class StreamWrapper<T> implements ElementSequence<T> {
    private final Stream<T> source;

    public StreamWrapper(Stream<T> source) {
        this.source = source;
    }

    @Override
    public Iterator<T> iterator() {
        return source.iterator();
    }
}
