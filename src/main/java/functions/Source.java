package functions;

/**
 * Adds no members; everything callers rely on is inherited from kotlin.Function.
 */
public interface Source extends kotlin.Function {
}
