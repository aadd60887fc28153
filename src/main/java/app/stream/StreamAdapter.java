/*
 * adapt wraps a java.util.stream.Stream in a StreamWrapper and returns it as an ElementSequence of
 * the same element type.
 */
package app.stream;

import app.sequence.ElementSequence;

import app.annotation.NonNull;

import java.util.stream.Stream;

// 类型转换
public final class StreamAdapter {
    @NonNull
    public static final <T> ElementSequence<T> adapt(@NonNull Stream<T> source) {
        return new StreamWrapper<>(source);
    }
}
