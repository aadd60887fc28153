/*
 * Checks that ByteArrayMediaDataSource reports the array length as its size and copies ranges out
 * of it, shortening reads that run past the end.
 */
package media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class ByteArrayMediaDataSourceTest {
    @Test
    public void readsClampAtTheEnd() {
        byte[] data = new byte[100];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) i;
        }
        ByteArrayMediaDataSource source = new ByteArrayMediaDataSource(data);
        assertEquals(100, source.getSize());

        byte[] buffer = new byte[30];
        assertEquals(20, source.readAt(10, buffer, 0, 20));
        assertArrayEquals(Arrays.copyOfRange(data, 10, 30), Arrays.copyOfRange(buffer, 0, 20));
        // From position 90 only 10 of the 100 bytes remain, so a request for 20 returns 10 and
        // fills buffer[5..15).
        assertEquals(10, source.readAt(90, buffer, 5, 20));
        assertArrayEquals(Arrays.copyOfRange(data, 90, 100), Arrays.copyOfRange(buffer, 5, 15));
        // A read at position 100, the size, returns -1 instead of 0.
        assertEquals(-1, source.readAt(100, buffer, 0, 20));
    }
}
