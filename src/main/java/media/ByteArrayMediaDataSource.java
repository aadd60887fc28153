/*
 * Serves an in-memory byte array to Android media APIs as a MediaDataSource. readAt copies
 * requested ranges of the array into the caller's buffer, uses clampReadLength to trim a read that
 * would run past the array's end, and returns -1 once the position reaches the array's length.
 */
package media;

import android.media.MediaDataSource;
import android.os.Build;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

import androidx.annotation.RequiresApi;

@RequiresApi(Build.VERSION_CODES.M)
public final class ByteArrayMediaDataSource extends MediaDataSource {
    public final @NotNull byte[] data;

    public ByteArrayMediaDataSource(@NotNull byte[] data) {
        this.data = Objects.requireNonNull(data, "data");
    }

    /**
     * When position plus size fits within data, size is returned unchanged; otherwise the bytes
     * left from position are returned. For example, with a length of 100, position 90 and size 20,
     * the sum 110 exceeds 100 by 10, so 10 is returned.
     */
    public final int clampReadLength(int size, long position) {
        long lengthAvailable = size + position;

        boolean reached_end = lengthAvailable > data.length;
        if (reached_end) {
            // 什么时候会读到这里？最后一次读取时。
            long excessLength = lengthAvailable - data.length;
            long adjustLength = size - excessLength;
            size = (int) adjustLength;
            return size;
        }

        return size;
    }

    @Override
    synchronized public void close() {
        // 我们这里什么都不做。
    }

    @Override
    synchronized public long getSize() {
        return data.length;
    }

    @Override
    synchronized public int readAt(long position, @NotNull byte[] buffer, int offset, int size) {
        Objects.requireNonNull(buffer, "buffer");

        if (position >= data.length) {
            return -1;// -1 indicates EOF
        }

        // This trimming keeps arraycopy from reading beyond data on the final read.
        size = clampReadLength(size, position);

        // 从data的position处复制到buffer的offset处
        System.arraycopy(data, (int) position, buffer, offset, size);
        return size;
    }
}
