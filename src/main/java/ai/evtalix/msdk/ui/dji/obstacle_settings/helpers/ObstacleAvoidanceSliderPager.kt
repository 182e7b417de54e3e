/*
 * Feeds a ViewPager2 one slider-group fragment per perception direction, where each page index
 * picks its direction from a fixed list.
 */
package ai.evtalix.msdk.ui.dji.obstacle_settings.helpers

import ai.evtalix.msdk.ui.dji.obstacle_settings.components.obstacle_slider.ObstacleSliderGroupFragment

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import dji.v5.manager.aircraft.perception.data.PerceptionDirection

class ObstacleAvoidanceSliderPager(
    fragment: Fragment
) : FragmentStateAdapter(fragment) {

    /**
     * List order sets page order: position 0 is horizontal, 1 upward, 2 downward.
     */
    private val pages: List<PerceptionDirection> = listOf(
        PerceptionDirection.HORIZONTAL,
        PerceptionDirection.UPWARD,
        PerceptionDirection.DOWNWARD
    )

    override fun getItemCount(): Int {
        return pages.size
    }

    override fun createFragment(position: Int): Fragment {
        // For example, position 1 builds the upward slider group.
        return ObstacleSliderGroupFragment.newInstance(pages[position])
    }

}
