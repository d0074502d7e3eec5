/*
 * Unit tests of Closeables.closeSuppressed. With a cause, a failing close is added to the cause's
 * suppressed exceptions instead of being thrown. Without a cause, the close error is rethrown, and
 * a null closeable is ignored. A last test checks that the TraversalOrder enum loads.
 */
package closing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.io.Closeable;
import java.io.IOException;

public class CloseablesTest {

    private final IOException closeError = new IOException("close");
    /**
     * close always throws the same closeError instance, so the tests can check for identity, not
     * just type.
     */
    private final Closeable failing = () -> {
        throw closeError;
    };

    @Test
    public void closeErrorIsSuppressedIntoTheCause() throws IOException {
        Exception cause = new Exception("cause");
        Closeables.closeSuppressed(failing, cause);
        assertArrayEquals(new Throwable[] {closeError}, cause.getSuppressed());
    }

    @Test
    public void withoutACauseTheCloseErrorPropagatesAndNullIsIgnored() throws IOException {
        Closeables.closeSuppressed(null, null);
        try {
            Closeables.closeSuppressed(failing, null);
            fail("close error swallowed");
        } catch (IOException e) {
            // assertSame shows that the very exception from close is rethrown, not a wrapper.
            assertSame(closeError, e);
        }
    }

    @Test
    public void traversalOrderLoads() {
        assertEquals(TraversalOrder.BOTTOM_UP, TraversalOrder.valueOf("BOTTOM_UP"));
    }
}
