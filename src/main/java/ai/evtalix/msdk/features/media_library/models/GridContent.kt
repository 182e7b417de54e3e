/*
 * Grid entry: either a timestamp header or content pairing an id with data.
 */
package ai.evtalix.msdk.features.media_library.models

sealed class GridContent<T> {
    data class Header<T>(val timestamp: Long): GridContent<T>()
    data class Content<T>(val id: Int, val data: T): GridContent<T>()
}
