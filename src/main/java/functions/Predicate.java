package functions;

/**
 * Adds no members; everything callers rely on is inherited from kotlin.Function.
 */
public interface Predicate extends kotlin.Function {
}
