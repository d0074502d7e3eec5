/*
 * Walks the longs from first to last inclusive in steps of step, counting down when step is not
 * positive. The end is found only when next equals last, so last must be reachable from first in
 * whole steps.
 */
package ranges;

import kotlin.collections.LongIterator;

import java.util.NoSuchElementException;

public final class LongRangeIterator extends LongIterator {
    private final long end;
    private boolean hasMore;
    private long next;
    private final long step;

    public LongRangeIterator(long first, long last, long step) {
        this.step = step;
        this.end = last;
        if (this.step > 0) {
            this.hasMore = first <= last;
            // For an empty range, next is parked on end, so a nextLong call lands on the end
            // branch with hasMore false and throws NoSuchElementException.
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
    public long nextLong() {
        long value = this.next;
        // The end value is handed out exactly once before hasMore drops; for example first 10,
        // last 4, step -3 yields 10, 7, 4.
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
