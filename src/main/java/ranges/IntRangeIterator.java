/*
 * Walks the ints from first to last inclusive in steps of step, counting down when step is not
 * positive. The end is found only when next equals last, so last must lie on the step grid from
 * first.
 */
package ranges;

import kotlin.collections.IntIterator;

import java.util.NoSuchElementException;

public final class IntRangeIterator extends IntIterator {
    private final int end;
    private boolean hasMore;
    private int next;
    private final int step;

    public IntRangeIterator(int first, int last, int step) {
        this.step = step;
        this.end = last;
        if (this.step > 0) {
            this.hasMore = first <= last;
            // For an empty range, next is set to end, so the first nextInt takes the end branch
            // with hasMore false and throws.
            if (!this.hasMore) {
                first = this.end;
            }
            this.next = first;
            return;
        }
        this.hasMore = first >= last;
        if (!this.hasMore) {
            first = this.end;
        }
        this.next = first;
    }

    @Override
    public boolean hasNext() {
        return this.hasMore;
    }

    @Override
    public int nextInt() {
        int value = this.next;
        // The end value is returned once and then hasMore is cleared; for example first 1, last 7,
        // step 3 yields 1, 4, 7.
        if (value == this.end) {
            if (this.hasMore) {
                this.hasMore = false;
            } else {
                throw new NoSuchElementException();
            }
        } else {
            this.next += this.step;
        }
        return value;
    }
}
