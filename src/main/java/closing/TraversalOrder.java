/*
 * Enum with two traversal orders, whose constants are also kept as Kotlin EnumEntries.
 */
package closing;

public enum TraversalOrder {
    TOP_DOWN,
    BOTTOM_UP;

    private static final kotlin.enums.EnumEntries ALL_ORDERS = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
