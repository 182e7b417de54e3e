package ai.evtalix.aircontrol2.architecuture.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel

/** Base of the view models behind the settings and dialog screens. */
open class ObservableViewModel(application: Application) : AndroidViewModel(application)
