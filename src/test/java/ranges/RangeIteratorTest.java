/*
 * Tests of IntRangeIterator and LongRangeIterator. They yield values from first by step while not
 * past last, and last is included when it is reached. A negative step counts down, and the
 * iterator is empty when first is already past last in the direction of the step. drain also
 * checks that next throws NoSuchElementException once the values run out.
 */
package ranges;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public class RangeIteratorTest {

    private static List<Object> drain(Iterator<?> it) {
        List<Object> values = new ArrayList<>();
        while (it.hasNext()) values.add(it.next());
        try {
            it.next();
            fail("no NoSuchElementException past the end");
        } catch (NoSuchElementException expected) {
        }
        return values;
    }

    @Test
    public void iteratesFirstToLastByStep() {
        // The values are 1, 4, 7 and 10; 10 equals last and is kept, while 13 would pass it.
        assertEquals(Arrays.asList(1, 4, 7, 10), drain(new IntRangeIterator(1, 10, 3)));
        assertEquals(Arrays.asList(2L, 4L, 6L), drain(new LongRangeIterator(2, 6, 2)));
    }

    @Test
    public void descendsForANegativeStepAndIsEmptyWhenFirstIsPastLast() {
        assertEquals(Arrays.asList(5, 3, 1), drain(new IntRangeIterator(5, 1, -2)));
        assertEquals(Arrays.asList(3L, 2L), drain(new LongRangeIterator(3, 2, -1)));
        assertFalse(new IntRangeIterator(5, 1, 1).hasNext());
        assertFalse(new LongRangeIterator(1, 5, -1).hasNext());
        // For an empty range, drain checks that next throws at once.
        assertEquals(Arrays.asList(), drain(new IntRangeIterator(1, 5, -1)));
    }
}
