/*
 * Maps a list index to a content type by applying contentType to the item at that index.
 */
package ai.evtalix.msdk.features.pilot.waypoint

class ItemContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
): (Int) -> Any?  {
    override fun invoke(index: Int): Any? {
        val item = items[index]
        return contentType(item)
    }

}
