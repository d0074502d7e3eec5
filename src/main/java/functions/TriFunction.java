/*
 * Kotlin function type whose invoke takes three untyped arguments and returns an untyped result.
 */
package functions;

public interface TriFunction extends kotlin.Function {
    Object invoke(Object p1, Object p2, Object p3);
}
