package listeners;

/**
 * Listener and its nested BaseListener both only extend a_2 and add nothing.
 */
public interface Listener extends a_2 {

    public interface BaseListener extends a_2 {
    }
}
