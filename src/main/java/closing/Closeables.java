package closing;

import java.io.Closeable;
import java.io.IOException;

public abstract class Closeables {

    /**
     * A null closeable is a no-op. With no cause, close errors propagate; with a cause, they go to
     * kotlin.ExceptionsKt.addSuppressed instead.
     */
    public static final void closeSuppressed(Closeable closeable, Throwable cause) throws IOException {
        if (closeable != null) {
            if (cause == null) {
                closeable.close();
                return;
            }
            try {
                closeable.close();
            } catch (Throwable th) {
                kotlin.ExceptionsKt.addSuppressed(cause, th);
            }
        }
    }
}
