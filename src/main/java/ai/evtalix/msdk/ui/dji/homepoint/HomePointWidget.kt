package ai.evtalix.msdk.ui.dji.homepoint

import ai.evtalix.msdk.R
import ai.evtalix.msdk.databinding.SettingMenuAircraftHomeSetLayoutBinding
import ai.evtalix.msdk.ui.dji.homepoint.model.HomePointOption
import ai.evtalix.msdk.ui.dji.homepoint.model.HomePointUpdateListener
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

/**
 * Home point row of the flight-controller menu: the aircraft button asks for the home point at the
 * aircraft, either RC button at the remote controller. Clicks only report the option to the listener.
 */
class HomePointWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var homePointUpdateListener: HomePointUpdateListener? = null

    init {
        val binding = SettingMenuAircraftHomeSetLayoutBinding.inflate(LayoutInflater.from(context), this)
        binding.settingMenuFlycHomeSetSummary.setText(R.string.homepoint_set_summary)
        binding.settingMenuFlycHomepointNow.setOnClickListener { homePointUpdateListener?.onUpdate(HomePointOption.AIRCRAFT) }
        binding.settingMenuFlycHomepointRcA.setOnClickListener { homePointUpdateListener?.onUpdate(HomePointOption.RC) }
        binding.settingMenuFlycHomepointRcB.setOnClickListener { homePointUpdateListener?.onUpdate(HomePointOption.RC) }
    }

    /**
     * Replaces any earlier listener.
     */
    fun setHomePointUpdateListener(listener: HomePointUpdateListener) {
        homePointUpdateListener = listener
    }
}
