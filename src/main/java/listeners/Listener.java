package listeners;

/**
 * Listener and its nested BaseListener both only extend ListenerMarker and add nothing.
 */
public interface Listener extends ListenerMarker {

    public interface BaseListener extends ListenerMarker {
    }
}
