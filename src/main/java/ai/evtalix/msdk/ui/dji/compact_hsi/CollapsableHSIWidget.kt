/*
 * Switches one situation-indicator slot between three children inflated from a single layout: the
 * full indicator widget, the compact widget and a minimized dropdown row. A click on any child's
 * dropdown only reports a requested mode to the registered ModeListener and changes no visibility
 * itself. The owner must answer by calling setCollapsableHSIMode, so a click with no listener, or
 * a listener that ignores it, leaves the view unchanged. Camera source and simple-mode calls are
 * forwarded only to the full indicator widget.
 */
package ai.evtalix.msdk.ui.dji.compact_hsi

import ai.evtalix.msdk.R
import ai.evtalix.msdk.ui.dji.compact_hsi.model.PilotFullscreenMode
import ai.evtalix.msdk.ui.dji.hsi.HorizontalSituationIndicatorWidget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout

import dji.sdk.keyvalue.value.common.CameraLensType
import dji.sdk.keyvalue.value.common.ComponentIndexType

class CollapsableHSIWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val horizontalSituationIndicatorWidget: HorizontalSituationIndicatorWidget
    private val compactHSIWidget: CompactHSIWidget
    private val minimizedDropdownLayout: LinearLayout
    /**
     * Null until setCollapsableHSIModeListener is called; clicks made before then are silently
     * dropped by the safe calls below.
     */
    private var collapsableHSIModeListener: ModeListener? = null


    init {

        // Inflation has to come first because the three lookups below search this view's children,
        // so the layout must contain all three ids.
        inflate(context, R.layout.widget_resizable_hsi, this)

        horizontalSituationIndicatorWidget = findViewById(R.id.horizontalSituationIndicatorWidget)
        compactHSIWidget = findViewById(R.id.compactHSIWidget)
        minimizedDropdownLayout = findViewById(R.id.minimizedDropdownLayout)

        // The clicks form a cycle of requests: the minimized row asks for EXPANDED, the compact
        // widget asks for MINIMIZED, and the full widget asks for COMPACT.
        minimizedDropdownLayout.setOnClickListener {
            collapsableHSIModeListener?.onModeChanged(
                PilotFullscreenMode.EXPANDED
            )
        }
        compactHSIWidget.setDropdownClickListener {
            collapsableHSIModeListener?.onModeChanged(
                PilotFullscreenMode.MINIMIZED
            )
        }
        horizontalSituationIndicatorWidget.setDropdownClickListener {
            collapsableHSIModeListener?.onModeChanged(
                PilotFullscreenMode.COMPACT
            )
        }
    }

    fun setCollapsableHSIModeListener(listener: ModeListener) {
        collapsableHSIModeListener = listener
    }

    /**
     * Each branch hides two children and shows the third, so after any call exactly one
     * presentation is visible; for example, COMPACT hides the dropdown row and the full widget and
     * shows the compact widget.
     */
    fun setCollapsableHSIMode(collapsableHSIMode: PilotFullscreenMode) {
        when (collapsableHSIMode) {
            PilotFullscreenMode.EXPANDED -> {
                minimizedDropdownLayout.visibility = View.GONE
                compactHSIWidget.visibility = View.GONE
                horizontalSituationIndicatorWidget.visibility = View.VISIBLE
            }
            PilotFullscreenMode.COMPACT -> {
                minimizedDropdownLayout.visibility = View.GONE
                horizontalSituationIndicatorWidget.visibility = View.GONE
                compactHSIWidget.visibility = View.VISIBLE
            }
            PilotFullscreenMode.MINIMIZED -> {
                horizontalSituationIndicatorWidget.visibility = View.GONE
                compactHSIWidget.visibility = View.GONE
                minimizedDropdownLayout.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Only the full indicator receives the camera source; the compact and minimized presentations
     * get no update here.
     */
    fun updateCameraSource(cameraIndex: ComponentIndexType, lensType: CameraLensType) {
        horizontalSituationIndicatorWidget.updateCameraSource(cameraIndex, lensType)
    }

    fun setSimpleModeEnable(isEnable: Boolean) {
        horizontalSituationIndicatorWidget.setSimpleModeEnable(isEnable)
    }

    /**
     * Status change listener
     */
    interface ModeListener {
        fun onModeChanged(collapsableHSIMode: PilotFullscreenMode)
    }
}
