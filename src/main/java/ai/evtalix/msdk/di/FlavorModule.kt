/*
 * Supplies this flavor's firmware and warranty bindings to FeatureComponent. The repositories are
 * built from app-level services (preferences, S3 and API services, storage, notifications), and
 * each checker is built on its repository plus DJIManager and NotificationService. The app-level
 * FirmwareChecker and WarrantyChecker interfaces are bound to the Raptor implementations here. All
 * four bindings are @Singleton, so within one component each is created once, on first use, and
 * the checkers share those same repository instances.
 */
package ai.evtalix.msdk.di

import ai.evtalix.aircontrol2.feature.firmware_upgrade.FirmwareChecker
import ai.evtalix.aircontrol2.feature.warranty.WarrantyChecker
import ai.evtalix.aircontrol2.services.api.EvtalixApiService
import ai.evtalix.aircontrol2.services.api.S3ApiService
import ai.evtalix.aircontrol2.services.file_service.InternalStorageService
import ai.evtalix.aircontrol2.services.notificaiton.NotificationService
import ai.evtalix.aircontrol2.services.s3.S3HelperService
import ai.evtalix.aircontrol2.util.prefs.SharedPreferencesHelper
import ai.evtalix.msdk.feature.firmware_upgrade.RaptorFirmwareChecker
import ai.evtalix.msdk.feature.firmware_upgrade.repository.FirmwareRepository
import ai.evtalix.msdk.feature.firmware_upgrade.repository.FirmwareRepositoryImp
import ai.evtalix.msdk.feature.warranty.RaptorWarrantyChecker
import ai.evtalix.msdk.feature.warranty.warranty_repository.WarrantyRepository
import ai.evtalix.msdk.feature.warranty.warranty_repository.WarrantyRepositoryImp
import ai.evtalix.msdk.managers.DJIManager
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

// Flavor-specific bindings
@Module
class FlavorModule {

    @Provides
    @Singleton
    fun providesFirmwareRepository(
        sharedPrefsHelper: SharedPreferencesHelper,
        s3ApiService: S3ApiService,
        internalStorageService: InternalStorageService,
        s3HelperService: S3HelperService
    ): FirmwareRepository {
        return FirmwareRepositoryImp(
            sharedPrefsHelper,
            s3ApiService,
            internalStorageService,
            s3HelperService
        )
    }

    @Provides
    @Singleton
    fun providesRaptorFirmware(
        firmwareRepository: FirmwareRepository,
        djiManager: DJIManager,
        notificationService: NotificationService
    ): FirmwareChecker {
        // Constructor argument order differs between the two checkers. RaptorFirmwareChecker takes
        // djiManager before the repository, while RaptorWarrantyChecker takes the repository
        // first, so keep each order when editing.
        return RaptorFirmwareChecker(
            djiManager,
            firmwareRepository,
            notificationService
        )
    }

    @Provides
    @Singleton
    fun providesWarrantyRepository(
        evtalixApiService: EvtalixApiService,
        sharedPreferencesHelper: SharedPreferencesHelper,
        djiManager: DJIManager
    ): WarrantyRepository {
        // WarrantyRepositoryImp also receives DJIManager, so it shares the same DJIManager binding
        // that the checkers use.
        return WarrantyRepositoryImp(
            evtalixApiService,
            sharedPreferencesHelper,
            djiManager
        )
    }

    @Provides
    @Singleton
    fun providesRaptorWarranty(
        warrantyRepository: WarrantyRepository,
        djiManager: DJIManager,
        notificationService: NotificationService
    ): WarrantyChecker {
        return RaptorWarrantyChecker(
            warrantyRepository,
            djiManager,
            notificationService
        )
    }
}
