package ai.evtalix.msdk.features.flight_plan.components

/**
 * Lookup function to get the content type for a given item index.
 */
class ItemsContentTypeLookup(  private val contentType: (item: Any?) -> Any?,  private val items: List<*>) : (Int) -> Any? {
    /**
     * The index must lie within items; an out-of-range index throws IndexOutOfBoundsException.
     */
    override fun invoke(i: Int): Any? {
        return contentType(items[i])
    }
}
