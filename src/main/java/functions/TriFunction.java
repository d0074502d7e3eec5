package functions;

/**
 * Three-argument form; all three inputs and the result are plain Object.
 */
public interface TriFunction extends h.d {
    Object invoke(Object p1, Object p2, Object p3);
}
