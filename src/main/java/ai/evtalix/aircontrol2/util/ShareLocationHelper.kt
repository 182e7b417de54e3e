package ai.evtalix.aircontrol2.util

enum class ShareLocationProvider {
    GOOGLE_MAPS
}

object ShareLocationHelper {
    /** A link that opens the provider's map at the coordinate. */
    fun getUrl(provider: ShareLocationProvider, lat: Double, lon: Double): String = when (provider) {
        ShareLocationProvider.GOOGLE_MAPS -> "https://www.google.com/maps/search/?api=1&query=$lat,$lon"
    }
}
