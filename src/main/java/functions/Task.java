package functions;

/**
 * Adds no members; everything callers rely on is inherited from h.d.
 */
public interface Task extends h.d {
}
