/*
 * Builds DJI UX SDK popovers with one shared look: a transparent background, an arrow in the
 * popover title background color, no shadow, a small vertical offset and a margin kept from every
 * screen edge.
 */
package ai.evtalix.msdk.ui.dji

import ai.evtalix.msdk.R

import android.view.View
import android.view.ViewGroup

import dji.v5.utils.common.AndUtil
import dji.v5.ux.core.popover.Popover

object EvtalixPopoverHelper {

	/**
	 * Shows the popover right away and returns it; width and height default to wrap content.
	 */
	fun showPopover(anchor: View, layout: View, position: Popover.Position, width: Int = ViewGroup.LayoutParams.WRAP_CONTENT, height: Int = ViewGroup.LayoutParams.WRAP_CONTENT): Popover =
		baseBuilder(anchor)
			.customView(layout)
			.position(position)
			.size(width, height)
			.build()
			.apply {
			show()
		}

	fun baseBuilder(anchor: View): Popover.Builder = Popover.Builder(anchor)
		.arrowColor(AndUtil.getResColor(R.color.uxsdk_fpv_popover_title_background_color))
		.yOffset(AndUtil.getDimension(R.dimen.uxsdk_2_dp).toInt())
		.backgroundColor(AndUtil.getResColor(R.color.uxsdk_white_0_percent))
		.allScreenMargin(AndUtil.getDimension(R.dimen.uxsdk_32_dp).toInt())
		.enableShadow(false)
}
