/*
 * Inflates the save-photo settings layout and keeps a reference to its SD card widget. The
 * fragment adds no behaviour beyond inflation.
 */
package ai.evtalix.msdk.features.camera_settings.view.sub_views

import ai.evtalix.msdk.databinding.FragmentDjiSavePhotoBinding
import ai.evtalix.msdk.ui.dji.sdcard.SdcardWidget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

class SavePhotoFragment : Fragment() {

    private lateinit var binding: FragmentDjiSavePhotoBinding

    private lateinit var sdcardWidget: SdcardWidget

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With attachToParent set to false, the fragment manager adds the returned root to
        // container itself. Attaching it here as well would add it twice.
        binding = FragmentDjiSavePhotoBinding.inflate(inflater, container, false)

        sdcardWidget = binding.savePhotoSdcardWidget

        return binding.root
    }

}
