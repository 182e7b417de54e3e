/*
 * Registers each of these seven view model classes into a Dagger multibound map keyed by its
 * class, so code injected with that map can look up a provider for any of them by class. @Binds
 * adds no construction code: each view model must itself be injectable, for example through an
 * @Inject constructor, and its dependencies must exist in the graph. A second binding with the
 * same key fails the Dagger build.
 */
package ai.evtalix.msdk.di

import ai.evtalix.msdk.features.flight_plan.area.CreateEditAreaFlightPlanViewModel
import ai.evtalix.msdk.features.flight_plan.waypoint.CreateEditWaypointFlightPlanViewModel
import ai.evtalix.msdk.features.media_library.components.aircraft_folder.AircraftFolderViewModel
import ai.evtalix.msdk.features.media_library.components.album.AlbumViewModel
import ai.evtalix.msdk.features.media_library.components.download.MediaDownloadScreenViewModel
import ai.evtalix.msdk.features.media_library.components.preview.MediaPreviewViewModel
import ai.evtalix.msdk.features.pilot.components.share_cot.ShareCotViewModel

import androidx.lifecycle.ViewModel

import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

@Module
interface ViewModelModule {

    /**
     * These bindings are unscoped, so each call on a map Provider yields a new view model unless
     * the class itself carries a scope.
     */
    @Binds
    @IntoMap
    @ViewModelKey(MediaPreviewViewModel::class)
    abstract fun bindMediaPreviewViewModel(vm: MediaPreviewViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(AlbumViewModel::class)
    abstract fun bindAlbumViewModel(vm: AlbumViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(AircraftFolderViewModel::class)
    abstract fun bindAircraftFolderViewModel(vm: AircraftFolderViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(MediaDownloadScreenViewModel::class)
    abstract fun bindMediaDownloadScreenViewModel(vm: MediaDownloadScreenViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ShareCotViewModel::class)
    abstract fun bindShareCotViewModel(vm: ShareCotViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(CreateEditAreaFlightPlanViewModel::class)
    abstract fun bindCreateEditAreaFlightPlanViewModel(vm: CreateEditAreaFlightPlanViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(CreateEditWaypointFlightPlanViewModel::class)
    abstract fun bindCreateEditWaypointFlightPlanViewModel(vm: CreateEditWaypointFlightPlanViewModel): ViewModel
}
