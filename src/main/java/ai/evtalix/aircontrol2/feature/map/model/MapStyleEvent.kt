package ai.evtalix.aircontrol2.feature.map.model

/**
 * Map style changes: [StyleUpdate] asks the map views to load the style at stylePath.
 */
sealed class MapStyleEvent {
    data class StyleUpdate(val stylePath: String) : MapStyleEvent()
}
