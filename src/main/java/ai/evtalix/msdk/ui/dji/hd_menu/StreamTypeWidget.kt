/*
 * A settings widget with two spinners: one picks the stream type, and the other picks the camera
 * feed for aircraft-camera streaming. Spinner positions map to the stored option lists by index,
 * both when selecting a value and in the listener callbacks. For that reason, setStreamTypeOptions
 * and setStreamCameraOptions must run before the matching setters. User picks are passed to the
 * registered listeners, and setStreamType also hides the camera spinner for screen duplication.
 */
package ai.evtalix.msdk.ui.dji.hd_menu

import ai.evtalix.msdk.R
import ai.evtalix.msdk.features.pilot.model.StreamCamera
import ai.evtalix.msdk.features.pilot.model.StreamType
import ai.evtalix.msdk.ui.dji.hd_menu.model.StreamCameraListener
import ai.evtalix.msdk.ui.dji.hd_menu.model.StreamTypeListener
import android.content.Context
import android.util.AttributeSet
import android.view.View
import dji.v5.ux.accessory.DescSpinnerCell
import dji.v5.ux.core.base.widget.ConstraintLayoutWidget

class StreamTypeWidget constructor(context: Context, attrs: AttributeSet?): ConstraintLayoutWidget<Any>(context,attrs)
{
    private var streamCameraSpinner: DescSpinnerCell? = null
    private var streamModeSpinner: DescSpinnerCell? = null

    private var streamTypeListener: StreamTypeListener? = null
    private var streamCameraListener: StreamCameraListener? = null
    /**
     * Spinner position i corresponds to element i of this list, because the displayed entries are
     * built from the same list in the same order.
     */
    private var streamTypeOptions = listOf<StreamType>()
    private var streamCameraOptions = listOf<StreamCamera>()

    override fun initView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        inflate(context, R.layout.widget_stream_type, this)

        streamModeSpinner = findViewById(R.id.stream_mode_spinner)
        streamCameraSpinner = findViewById(R.id.stream_camera_spinner)

        streamModeSpinner?.addOnItemSelectedListener(object: DescSpinnerCell.OnItemSelectedListener{
            override fun onItemSelected(position: Int) {
                // A position with no matching option is dropped without calling the listener.
                if (position < streamTypeOptions.size)
                {
                    val streamType = streamTypeOptions[position]
                    // If no listener has been registered yet, the pick is not reported anywhere.
                    streamTypeListener?.onChange(streamType)
                }
            }

        })

        streamCameraSpinner?.addOnItemSelectedListener(object: DescSpinnerCell.OnItemSelectedListener{
            override fun onItemSelected(position: Int) {
                if (position < streamCameraOptions.size)
                {
                    val streamCamera = streamCameraOptions[position]
                    streamCameraListener?.onChange(streamCamera)
                }
            }

        })
    }

    /**
     * Left empty; all updates arrive through the public setters.
     */
    override fun reactToModelChanges() {

    }

    fun setStreamTypeListener(listener: StreamTypeListener)
    {
        this.streamTypeListener = listener
    }

    fun setStreamCameraListener(listener: StreamCameraListener)
    {
        this.streamCameraListener = listener
    }

    fun setStreamType(mode:StreamType)
    {
        // indexOf returns -1 when the mode is not among the options, and the handling of -1 is
        // left to DescSpinnerCell.
        val streamTypeIndex = streamTypeOptions.indexOf(mode)
        streamModeSpinner?.select(streamTypeIndex)

        // The camera spinner is visible only for AircraftCamera; for DuplicateScreen, GONE also
        // removes it from the layout.
        val streamCameraVisibility = when (mode)
        {
            StreamType.AircraftCamera -> View.VISIBLE
            StreamType.DuplicateScreen -> View.GONE
        }

        streamCameraSpinner?.visibility = streamCameraVisibility
    }

    fun setStreamCamera(camera:StreamCamera) {
        streamCameraSpinner?.select(streamCameraOptions.indexOf(camera))
    }

    fun enableStreamType(enable: Boolean) {
        // Only the type spinner is affected; the camera spinner keeps its own enabled state.
        streamModeSpinner?.isEnabled = enable
    }

    fun setStreamTypeOptions(options: List<StreamType>)
    {
        this.streamTypeOptions = options
        // Each entry comes from that type's displayNameId, kept in option order so positions stay
        // aligned.
        val descriptions = streamTypeOptions.map { context.getString(it.displayNameId) }
        streamModeSpinner?.setEntries(descriptions)
    }

    fun setStreamCameraOptions(options: List<StreamCamera>)
    {
        this.streamCameraOptions = options
        // A Single entry fills in the main camera's name, and a Duo entry fills in both the main
        // and pip names.
        val descriptions = streamCameraOptions.map {
            when (it)
            {
                is StreamCamera.Single -> context.getString(ai.evtalix.aircontrol2.R.string.stream_single_camera_only, it.main.name)
                is StreamCamera.Duo -> context.getString(ai.evtalix.aircontrol2.R.string.stream_two_cameras, it.main.name, it.pip.name)
            }
        }
        streamCameraSpinner?.setEntries(descriptions)
    }

    fun setMainSummaryText(text: String)
    {
        streamModeSpinner?.setSummaryText(text)
    }
}
