package closing;

public enum TraversalOrder {
    TOP_DOWN,
    BOTTOM_UP;

    /**
     * values() yields TOP_DOWN then BOTTOM_UP, so reordering the constants changes ALL_ORDERS.
     */
    private static final o.a_2 ALL_ORDERS = o.b_2.a(values());
}
