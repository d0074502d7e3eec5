package functions;

/**
 * Adds no members; everything callers rely on is inherited from h.d.
 */
public interface Validator extends h.d {
}
