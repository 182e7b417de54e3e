/*
 * Holds one composable lambda that draws the layers drawable as a plain white icon. Its
 * accessibility description comes from the multi_photo_icon string resource.
 */
package ai.evtalix.msdk.features.media_library.widgets

import ai.evtalix.aircontrol2.R
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

internal object GridItemSingletons {
    val lambda1: @Composable () -> Unit = {
        Icon(painter = painterResource(R.drawable.baseline_layers_24), contentDescription = stringResource(R.string.multi_photo_icon), tint = Color.White)
    }
}
