package functions;

/**
 * Adds no members; everything callers rely on is inherited from kotlin.Function.
 */
public interface Receiver extends kotlin.Function {
}
