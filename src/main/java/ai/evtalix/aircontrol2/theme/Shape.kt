package ai.evtalix.aircontrol2.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

/** Corner shape shared by the app's cards, rows and fields. */
val defaultRoundedCorner: Shape = RoundedCornerShape(8.dp)
