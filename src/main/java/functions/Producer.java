/*
 * Kotlin function type whose invoke takes no arguments and returns an untyped result.
 */
package functions;

public interface Producer extends kotlin.Function {
    Object invoke();
}
