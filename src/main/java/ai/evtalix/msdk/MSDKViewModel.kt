/*
 * Starts a background clear of the aircraft media cache from the constructor, tied to the
 * ViewModel's lifecycle through viewModelScope.
 */
package ai.evtalix.msdk

import ai.evtalix.msdk.services.aircraft.AircraftMediaService
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Clears the aircraft media cache once when created.
 */
class MSDKViewModel @Inject constructor(
   aircraftMediaService: AircraftMediaService
) : ViewModel() {

   init {
      // The IO dispatcher keeps the clear off the main thread, and clearing the ViewModel cancels
      // an unfinished job.
      viewModelScope.launch(Dispatchers.IO) {
         aircraftMediaService.clearCache()
      }
   }

   companion object {
      private const val TAG = "MSDKViewModel"
   }
}
