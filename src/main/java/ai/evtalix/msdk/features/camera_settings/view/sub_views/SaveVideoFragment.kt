/*
 * Inflates the save-video settings layout and keeps a reference to its SD card widget. The
 * fragment adds no behaviour beyond inflation.
 */
package ai.evtalix.msdk.features.camera_settings.view.sub_views

import ai.evtalix.msdk.databinding.FragmentDjiSaveVideoBinding
import ai.evtalix.msdk.ui.dji.sdcard.SdcardWidget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

class SaveVideoFragment : Fragment() {

    private lateinit var binding: FragmentDjiSaveVideoBinding

    private lateinit var sdcardWidget: SdcardWidget

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With attachToParent set to false, the fragment manager adds the returned root to
        // container itself. Attaching it here as well would add it twice.
        binding = FragmentDjiSaveVideoBinding.inflate(inflater, container, false)

        sdcardWidget = binding.saveVideoSdcardWidget

        return binding.root
    }

}
