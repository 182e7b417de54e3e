// Stand-in for Mapbox Maps v11's icon-rotation-alignment property (a map renderer no registry serves).
package com.mapbox.maps.extension.style.layers.properties.generated

enum class IconRotationAlignment { MAP, VIEWPORT, AUTO }
