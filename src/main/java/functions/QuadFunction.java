/*
 * Kotlin function type whose invoke takes four untyped arguments and returns an untyped result.
 */
package functions;

public interface QuadFunction extends kotlin.Function {
    Object invoke(Object p1, Object p2, Object p3, Object p4);
}
