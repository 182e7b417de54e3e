package ai.evtalix.aircontrol2.feature.map.model

/**
 * Map style changes: [StyleUpdate] asks the map views to load the style at stylePath; [None] is
 * the state before any style is chosen.
 */
sealed class MapStyleEvent {
    object None : MapStyleEvent()
    data class StyleUpdate(val stylePath: String) : MapStyleEvent()
}
