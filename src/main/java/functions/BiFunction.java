/*
 * Kotlin function type whose invoke takes two untyped arguments and returns an untyped result.
 */
package functions;

public interface BiFunction extends kotlin.Function {
    Object invoke(Object p1, Object p2);
}
