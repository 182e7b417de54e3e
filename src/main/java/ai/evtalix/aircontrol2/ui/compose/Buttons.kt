package ai.evtalix.aircontrol2.ui.compose

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Layers
import androidx.compose.material.icons.filled.MyLocation
import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

/**
 * Icon button of a top app bar.
 */
@Composable
fun AppBarButton(onClick: () -> Unit, imageVector: ImageVector, contentDescription: String) {
    IconButton(onClick = onClick) {
        Icon(imageVector = imageVector, contentDescription = contentDescription)
    }
}

/**
 * Round map button that switches the map layers.
 */
@Composable
fun ChangeLayersButton(modifier: Modifier = Modifier, onClick: () -> Unit) {
    MapButton(modifier, Icons.Filled.Layers, "Change map layers", onClick)
}

/**
 * Round map button that centres the map on the user's location.
 */
@Composable
fun MyLocationButton(modifier: Modifier = Modifier, onMyLocation: () -> Unit) {
    MapButton(modifier, Icons.Filled.MyLocation, "My location", onMyLocation)
}

@Composable
private fun MapButton(modifier: Modifier, icon: ImageVector, description: String, onClick: () -> Unit) {
    FilledIconButton(
        onClick = onClick,
        modifier = modifier.size(44.dp),
        colors = IconButtonDefaults.filledIconButtonColors(
            containerColor = MaterialTheme.colorScheme.surface,
            contentColor = MaterialTheme.colorScheme.onSurface
        )
    ) {
        Icon(imageVector = icon, contentDescription = description)
    }
}
