/*
 * Maps a list index to the key that key gives for the item at that index.
 */
package ai.evtalix.msdk.features.pilot.waypoint

class ItemKeyAt(
    private val key: (Any) -> Any,
    private val items: List<Any>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        val item = items[index]
        return key(item)
    }
}
