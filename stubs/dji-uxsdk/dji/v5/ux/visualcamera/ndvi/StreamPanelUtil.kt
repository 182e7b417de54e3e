// Stand-in for DJI's UX SDK v5 (dji.v5.ux), written from the module's callers, not from DJI's code.
package dji.v5.ux.visualcamera.ndvi

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

object StreamPanelUtil {
    /** One vegetation-index stream choice: its preview image, name and stream source. */
    class VegetationModel(@DrawableRes val imageRes: Int, @StringRes val nameRes: Int, val sourceType: Int)
}
