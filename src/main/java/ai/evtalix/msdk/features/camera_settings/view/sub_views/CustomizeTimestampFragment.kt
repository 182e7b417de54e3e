/*
 * Lets the user choose which fields the camera watermark shows, enter its custom text and pick the
 * corner it sits in, sending each change to a CameraViewModel. onCreateView inflates the layout,
 * labels each key-value row and attaches touch, editor-action and spinner listeners that each call
 * updateWaterMarkSettings with a single changed field. onResume collects watermarkContent and
 * watermarkCustomText while the fragment is resumed and writes that state back into the switches,
 * spinner and text box. The controls therefore show what the view model reports rather than what
 * the user last tapped.
 */
package ai.evtalix.msdk.features.camera_settings.view.sub_views

import ai.evtalix.aircontrol2.R
import ai.evtalix.aircontrol2.util.launchUntilPaused
import ai.evtalix.msdk.databinding.FragmentDjiCustomizeTimestampBinding
import ai.evtalix.msdk.databinding.ItemDjiKeyValueBinding
import ai.evtalix.msdk.di.FeatureComponentHolder
import ai.evtalix.msdk.features.camera_settings.view.CameraViewModel
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import dji.sdk.keyvalue.value.common.ControlLocation
import kotlinx.coroutines.launch

class CustomizeTimestampFragment: Fragment() {
    private lateinit var binding: FragmentDjiCustomizeTimestampBinding
    /**
     * The factory ignores modelClass and always returns the CameraViewModel from the component
     * that FeatureComponentHolder holds for this context. The result is cast to T without a check,
     * and the viewModels delegate keeps it for this fragment.
     */
    internal val viewModel: CameraViewModel by viewModels {
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val djiComponent = FeatureComponentHolder.get(requireContext())
                @Suppress("UNCHECKED_CAST")
                return djiComponent.provideCameraViewModel() as T
            }
        }
    }
    /**
     * These row bindings are assigned in onCreateView and read by the listeners and by the
     * collectors started in onResume.
     */
    private lateinit var model: ItemDjiKeyValueBinding
    private lateinit var sn: ItemDjiKeyValueBinding
    private lateinit var date: ItemDjiKeyValueBinding
    private lateinit var coordinates: ItemDjiKeyValueBinding
    private lateinit var customTextSwitch: ItemDjiKeyValueBinding
    private lateinit var positionSpinner: ItemDjiKeyValueBinding
    private lateinit var customText: ItemDjiKeyValueBinding
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentDjiCustomizeTimestampBinding.inflate(inflater, container, false)
        model = binding.model
        model.key.text = requireContext().getString(R.string.aircraft_model)
        model.djiSwitch.visibility = View.VISIBLE
        // The request carries the negation of the view model's current flag, not the switch's own
        // checked state. Returning false leaves the touch for the switch to handle.
        model.djiSwitch.setOnTouchListener { _, _ ->
            model.djiSwitch.isClickable = false
            viewModel.updateWaterMarkSettings(model = !viewModel.watermarkContent.value.droneTypeEnabled)
            false
        }
        sn = binding.sn
        sn.key.text = requireContext().getString(R.string.aircraft_sn)
        sn.djiSwitch.visibility = View.VISIBLE
        sn.djiSwitch.setOnTouchListener { _, _ ->
            sn.djiSwitch.isClickable = false
            viewModel.updateWaterMarkSettings(sn = !viewModel.watermarkContent.value.droneSnEnabled)
            false
        }
        date = binding.date
        date.key.text = requireContext().getString(R.string.date_time)
        date.djiSwitch.visibility = View.VISIBLE
        date.djiSwitch.setOnTouchListener { _, _ ->
            date.djiSwitch.isClickable = false
            viewModel.updateWaterMarkSettings(date = !viewModel.watermarkContent.value.dateTimeEnabled)
            false
        }
        coordinates = binding.coordinates
        coordinates.key.text = requireContext().getString(R.string.coordinates_and_alt)
        coordinates.djiSwitch.visibility = View.VISIBLE
        coordinates.djiSwitch.setOnTouchListener { _, _ ->
            coordinates.djiSwitch.isClickable = false
            // This toggle flips only gpsLonLatEnabled, while onResume checks the switch only when
            // altitude is also enabled. For example, lon/lat true and altitude false shows the
            // switch off, yet a tap sends coordinates = false.
            viewModel.updateWaterMarkSettings(coordinates = !viewModel.watermarkContent.value.gpsLonLatEnabled)
            false
        }
        customTextSwitch = binding.customTextSwitch
        customTextSwitch.key.text = requireContext().getString(R.string.custom_text)
        customTextSwitch.djiSwitch.visibility = View.VISIBLE
        customTextSwitch.djiSwitch.setOnTouchListener { _, _ ->
            customTextSwitch.djiSwitch.isClickable = false
            viewModel.updateWaterMarkSettings(customTextEnabled = !viewModel.watermarkContent.value.userCustomStringEnabled)
            false
        }
        customText = binding.customText
        customText.key.visibility = View.INVISIBLE
        customText.djiEditText.hint = requireContext().getText(R.string.custom_text)
        // Text is sent only on the Done action, with null text turned into an empty string.
        // Returning true there consumes the action, and any other action is left to the default
        // handling.
        customText.djiEditText.setOnEditorActionListener { _, actionId, _ ->
            Log.i(TAG, "onCreateView: sendingvalue=${customText.djiEditText.text?.toString()}")
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                viewModel.updateWaterMarkSettings(customText = customText.djiEditText.text?.toString() ?: "")
                true
            } else {
                false
            }
        }
        positionSpinner = binding.position
        positionSpinner.key.text = requireContext().getString(R.string.position)
        positionSpinner.djiSpinner.visibility = View.VISIBLE
        positionSpinner.djiSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                adapterView: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Spinner indices 0 to 3 map to the four corners; for example, 2 becomes
                // LEFT_BOTTOM. Any other index returns without sending an update. onResume applies
                // the reverse mapping, so both must stay in step.
                val pos = when (position) {
                    0 -> ControlLocation.LEFT_TOP
                    1 -> ControlLocation.RIGHT_TOP
                    2 -> ControlLocation.LEFT_BOTTOM
                    3 -> ControlLocation.RIGHT_BOTTOM
                    else -> return
                }
                viewModel.updateWaterMarkSettings(position = pos)
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {
            }

        }
        // The entries of timestamp_positions must be in the same order as the
        // index-to-ControlLocation mapping. Otherwise, a selected label would send a different
        // corner.
        ArrayAdapter.createFromResource(
            requireContext(),
            R.array.timestamp_positions,
            ai.evtalix.msdk.R.layout.item_dji_position_spinner_item
        ).also { adapter ->
            adapter.setDropDownViewResource(ai.evtalix.msdk.R.layout.item_dji_position_spinner_item)
            positionSpinner.djiSpinner.adapter = adapter

        }
        return binding.root
    }

    companion object {
        private const val TAG = "TimestampFrag"
    }

    override fun onResume() {
        super.onResume()
        // Each collect suspends for as long as its flow keeps emitting, so the two collectors run
        // in separate child launches. This keeps one from blocking the other.
        lifecycleScope.launchUntilPaused(this) {
            launch {
                viewModel.watermarkContent.collect { value ->
                    model.djiSwitch.isChecked = value.droneTypeEnabled
                    sn.djiSwitch.isChecked = value.droneSnEnabled
                    date.djiSwitch.isChecked = value.dateTimeEnabled
                    // Both the longitude/latitude flag and the altitude flag must be on for this
                    // switch to appear checked.
                    coordinates.djiSwitch.isChecked = value.gpsLonLatEnabled && value.gpsAltitudeEnabled
                    customTextSwitch.djiSwitch.isChecked = value.userCustomStringEnabled
                    // With custom text off, both the row container and its text layout are set to
                    // GONE, so they take no space in the layout.
                    if (value.userCustomStringEnabled) {
                        customText.container.visibility = View.VISIBLE
                        customText.djiTextLayout.visibility = View.VISIBLE
                    } else {
                        customText.container.visibility = View.GONE
                        customText.djiTextLayout.visibility = View.GONE
                    }
                    val cur = when (value.screenLocation) {
                        ControlLocation.LEFT_TOP -> 0
                        ControlLocation.RIGHT_TOP -> 1
                        ControlLocation.LEFT_BOTTOM -> 2
                        ControlLocation.RIGHT_BOTTOM -> 3
                        else -> return@collect
                    }
                    positionSpinner.djiSpinner.setSelection(cur)
                }
            }
            launch {
                viewModel.watermarkCustomText.collect {
                    Log.i(TAG, "onResume: $it")
                    // Each emission replaces the box's contents, including any text the user has
                    // typed but not yet confirmed with Done.
                    customText.djiEditText.setText(it)
                }
            }
        }
    }
}
