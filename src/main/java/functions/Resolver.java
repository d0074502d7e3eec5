package functions;

/**
 * Adds no members; everything callers rely on is inherited from kotlin.Function.
 */
public interface Resolver extends kotlin.Function {
}
