/*
 * Checks that StreamAdapter.adapt turns a Stream into something iterable, yielding its elements
 * once each in stream order.
 */
package app.stream;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.junit.Test;

public class StreamAdapterTest {
    @Test
    public void sequenceYieldsTheStreamInOrder() {
        List<String> seen = new ArrayList<>();
        // Draining the iterator into a list makes the order visible to the assertion.
        StreamAdapter.adapt(Stream.of("a", "b", "c")).iterator().forEachRemaining(seen::add);
        assertEquals(List.of("a", "b", "c"), seen);
    }
}
