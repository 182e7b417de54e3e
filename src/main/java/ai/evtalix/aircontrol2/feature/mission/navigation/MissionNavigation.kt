/*
 * Builds the mission feature's navigation graph, with an index screen, a detail screen and an edit
 * screen, all switching without enter or exit animation. On each back stack change it works out
 * whether the current destination is the edit screen and reports that flag to the caller. The
 * index and edit screens move to detail only for missions that have both a uuid and a title.
 * Leaving detail or saving an edit trims the stack back to the index entry.
 */
package ai.evtalix.aircontrol2.feature.mission.navigation

import ai.evtalix.aircontrol2.architecuture.navigation.SingleEvent
import ai.evtalix.aircontrol2.feature.mission.model.SelectedMissionWrapper
import ai.evtalix.aircontrol2.feature.mission.view.detail.MissionDetailScreen
import ai.evtalix.aircontrol2.feature.mission.view.detail.MissionDetailViewModel
import ai.evtalix.aircontrol2.feature.mission.view.edit.MissionEditView
import ai.evtalix.aircontrol2.feature.mission.view.edit.MissionEditViewModel
import ai.evtalix.aircontrol2.feature.mission.view.index.MissionIndexScreen
import ai.evtalix.aircontrol2.feature.mission.view.index.MissionIndexViewModel
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.toRoute

@Composable
fun MissionNavigation(
    navHostController: NavHostController,
    onUpdateEditMode: (isEdit: Boolean) -> Unit,
) {
    val navBackStateEntry = navHostController.currentBackStackEntryAsState()
    // Type-safe routes begin with the destination class's qualified name, followed by an argument
    // pattern, so a prefix match finds the edit screen for any missionId. With an empty stack the
    // result is false.
    val isEdit = navBackStateEntry.value?.destination?.route?.startsWith(MissionScreen.Edit::class.qualifiedName ?: "") ?: false
    // Keyed on isEdit, so the caller hears only when edit mode flips, not on every recomposition.
    LaunchedEffect(isEdit) {
        onUpdateEditMode(isEdit)
    }
    NavHost(
        navController = navHostController,
        startDestination = MissionScreen.Index.route,
        enterTransition = {
            EnterTransition.None
        },
        exitTransition = {
            ExitTransition.None
        }
    ) {
        // The index is registered by string route, while detail and edit use typed routes, so
        // popUpTo and popBackStack target the index through this same string.
        composable(MissionScreen.Index.route) {
            val viewModel: MissionIndexViewModel = hiltViewModel()
            val missionDetail = viewModel.missionDetail.collectAsState()
            // Reruns whenever missionDetail changes. It clears the data only once a non-null value
            // has arrived.
            LaunchedEffect(missionDetail.value) {
                if (missionDetail.value != null) {
                    viewModel.clearMissionData()
                }
            }
            MissionIndexScreen(
                listener = viewModel,
                onPressDetail = { mission ->
                    if (mission.uuid != null && mission.title != null) {
                        // Detail takes a non-null uuid and title, which is why missions missing
                        // either are ignored. The selected mission is posted as a SingleEvent just
                        // before navigating.
                        viewModel.selectMissionEvent.postValue(
                            SingleEvent(SelectedMissionWrapper(mission))
                        )
                        navHostController.navigate(
                            MissionScreen.Detail(
                                missionId = mission.id,
                                missionUUID = mission.uuid,
                                title = mission.title
                            )
                        )
                    }
                },
                onPressAddMission = {
                    navHostController.navigate(MissionScreen.Edit(null))
                }
            )
        }

        composable<MissionScreen.Detail> {
            // Decodes missionId, missionUUID and title from the back stack entry's arguments.
            val navArgs = it.toRoute<MissionScreen.Detail>()
            val viewModel = hiltViewModel<MissionDetailViewModel>()
            // Going back pops everything above the index entry (inclusive = false keeps the
            // index). For example, Index→Detail→Edit→Detail returns straight to Index.
            MissionDetailScreen(
                listener = viewModel,
                title = navArgs.title,
                missionId = navArgs.missionId,
                missionUUID = navArgs.missionUUID,
                onGoBack = {
                    navHostController.popBackStack(MissionScreen.Index.route, inclusive = false)
                },
                onPressEditMission = {
                    navHostController.navigate(MissionScreen.Edit(navArgs.missionId))
                }
            )
        }

        // A null missionId here comes from the index's add action. The detail screen passes its
        // own missionId.
        composable<MissionScreen.Edit> {
            val viewModel = hiltViewModel<MissionEditViewModel>()
            val navArgs = it.toRoute<MissionScreen.Edit>()
            MissionEditView(
                listener = viewModel,
                missionId = navArgs.missionId,
                onGoBack = {
                    navHostController.popBackStack()
                },
                onMissionSave = { mission ->
                    if (mission.uuid != null && mission.title != null) {
                        // Saving opens detail for the saved mission. Missions without a uuid or
                        // title stay on the edit screen.
                        navHostController.navigate(
                            MissionScreen.Detail(
                                missionId = mission.id,
                                missionUUID = mission.uuid,
                                title = mission.title
                            )
                        ) {
                            // Removes everything above the index before pushing detail, so
                            // Index→Detail→Edit becomes Index→Detail rather than keeping a stale
                            // detail entry underneath.
                            popUpTo(MissionScreen.Index.route)
                        }
                    }
                }
            )
        }
    }
}
