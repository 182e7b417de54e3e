/*
 * A selection is either None or Specific with a list; None compares by identity, not by value.
 */
package ai.evtalix.aircontrol2.feature.media_library.model

sealed class SelectedItems<T> {
    class None<T> : SelectedItems<T>()
    data class Specific<T>(val list: List<T>) : SelectedItems<T>()
}
