package listeners;

/**
 * Common base of the listener types; it declares nothing.
 */
public interface ListenerMarker {
}
