/*
 * Lets the user pick a grid overlay mode (none, lines or diagonals) and shows which one is active.
 * A tap on any of the three text views sends the matching mode to the view model through
 * setGridType. While the fragment is resumed, it collects the view model's grid flow and repaints
 * the three views. The highlight therefore follows the flow's values, not the tap itself.
 * onCreateView must bind the views before onResume starts collecting, because the collector writes
 * to them.
 */
package ai.evtalix.msdk.features.camera_settings.view.sub_views

import ai.evtalix.aircontrol2.util.launchUntilPaused
import ai.evtalix.msdk.R
import ai.evtalix.msdk.databinding.FragmentDjiGridBinding
import ai.evtalix.msdk.di.FeatureComponentHolder
import ai.evtalix.msdk.features.camera_settings.view.CameraViewModel
import ai.evtalix.msdk.ui.dji.grid.GridOverlayWidget
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

class GridFragment: Fragment() {

  private lateinit var binding: FragmentDjiGridBinding
  lateinit var noneTv: TextView
  lateinit var linesTv: TextView
  lateinit var diagonalsTv: TextView

  /**
   * The factory takes the view model from the feature component instead of constructing it. The
   * cast is unchecked because it returns provideCameraViewModel() whatever class is asked for.
   */
  private val viewModel: CameraViewModel by viewModels {
    object: ViewModelProvider.Factory {
      @Suppress("UNCHECKED_CAST")
      override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val component = FeatureComponentHolder.get(requireContext())
        return component.provideCameraViewModel() as T
      }
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    binding = FragmentDjiGridBinding.inflate(inflater, container, false)
    noneTv = binding.none
    linesTv = binding.lines
    diagonalsTv = binding.diagonals

    noneTv.setOnClickListener(onClickListener)
    linesTv.setOnClickListener(onClickListener)
    diagonalsTv.setOnClickListener(onClickListener)

    return binding.root
  }

  /**
   * Property initialisers run when the fragment is constructed, so this listener exists before
   * onCreateView attaches it. Ids that match none of the three branches are ignored.
   */
  private val onClickListener = View.OnClickListener { v ->
    when (v.id) {
      R.id.none -> viewModel.setGridType(GridOverlayWidget.Mode.None)
      R.id.lines -> viewModel.setGridType(GridOverlayWidget.Mode.Lines)
      R.id.diagonals -> viewModel.setGridType(GridOverlayWidget.Mode.Diagonals)
    }
  }

  override fun onResume() {
    super.onResume()
    lifecycleScope.launchUntilPaused(this) {
      // Both colours are resolved once per launch, not on every emitted mode.
      val color = ContextCompat.getColor(requireContext(), ai.evtalix.aircontrol2.R.color.dji_background)
      val selectedColor = ContextCompat.getColor(requireContext(), ai.evtalix.aircontrol2.R.color.blue)
      // Each mode gives exactly one view the selected colour. For example, Lines paints linesTv in
      // the selected colour and the other two in the background colour.
      viewModel.grid.collect { mode ->
        when(mode) {
          GridOverlayWidget.Mode.None -> {
            noneTv.setBackgroundColor(selectedColor)
            linesTv.setBackgroundColor(color)
            diagonalsTv.setBackgroundColor(color)
          }

          GridOverlayWidget.Mode.Lines -> {
            noneTv.setBackgroundColor(color)
            linesTv.setBackgroundColor(selectedColor)
            diagonalsTv.setBackgroundColor(color)
          }

          GridOverlayWidget.Mode.Diagonals -> {
            noneTv.setBackgroundColor(color)
            linesTv.setBackgroundColor(color)
            diagonalsTv.setBackgroundColor(selectedColor)
          }
        }
      }
    }
  }
}
