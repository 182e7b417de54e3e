/*
 * Hosts the connections flow as a two-screen navigation graph: a list of connections and a detail
 * screen for one chosen item. The list starts the graph, and choosing an item pushes a typed
 * detail route that carries the whole item as its argument. Back from the list goes to the
 * caller's onNavigateBack, while back from the detail pops to the list. Screen transitions are
 * disabled.
 */
package ai.evtalix.aircontrol2.feature.connections.navigation

import ai.evtalix.aircontrol2.feature.connections.model.ConnectionItemModel
import ai.evtalix.aircontrol2.feature.connections.view.detail.ConnectionDetailListener
import ai.evtalix.aircontrol2.feature.connections.view.detail.ConnectionDetailScreen
import ai.evtalix.aircontrol2.feature.connections.view.detail.ConnectionDetailViewModel
import ai.evtalix.aircontrol2.feature.connections.view.list.ConnectionsIndexListener
import ai.evtalix.aircontrol2.feature.connections.view.list.ConnectionsIndexScreen
import ai.evtalix.aircontrol2.feature.connections.view.list.ConnectionsIndexViewModel
import ai.evtalix.aircontrol2.feature.login.model.CustomNavType
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.toRoute
import kotlin.reflect.typeOf

@Composable
fun ConnectionsNavigation(
    navHostController: NavHostController,
    onNavigateBack: () -> Unit,
) {
    NavHost(
        navController = navHostController,
        startDestination = ConnectionRoutes.Index.route,
        enterTransition = { EnterTransition.None },
        exitTransition = { ExitTransition.None },
    ) {
        // The list screen's ViewModel and scroll state are scoped to this destination's back stack
        // entry, so both survive a trip to the detail screen and back.
        composable(ConnectionRoutes.Index.route) {
            val viewModel: ConnectionsIndexListener = hiltViewModel<ConnectionsIndexViewModel>()
            val lazyListState: LazyListState = rememberLazyListState()
            // Remembering against the controller keeps one lambda instance across recompositions,
            // so the screen does not receive a new callback each time.
            val onNavigateToDetail = remember(navHostController) {
                { item: ConnectionItemModel ->
                    navHostController.navigate(ConnectionRoutes.Detail(connection = item))
                }
            }

            ConnectionsIndexScreen(
                listener = viewModel,
                lazyListState = lazyListState,
                onNavigateBack = onNavigateBack,
                onNavigateToDetail = onNavigateToDetail
            )
        }

        // The typeMap tells Navigation how to encode a ConnectionItemModel into the route's
        // arguments; without it, a navigate or toRoute call carrying this custom type would fail.
        composable<ConnectionRoutes.Detail>(
            typeMap = mapOf(typeOf<ConnectionItemModel>() to CustomNavType.connectionDetailType)
        ) { backStackEntry ->
            val connectionDetail: ConnectionItemModel = backStackEntry.toRoute<ConnectionRoutes.Detail>().connection
            val viewModel: ConnectionDetailListener = hiltViewModel<ConnectionDetailViewModel>()
            // This local back action shadows the outer onNavigateBack, so the detail screen only
            // returns to the list rather than leaving the whole graph.
            val onNavigateBack: () -> Unit = remember(navHostController) {
                { navHostController.popBackStack() }
            }

            ConnectionDetailScreen(
                connection = connectionDetail,
                listener = viewModel,
                onNavigateBack = onNavigateBack
            )
        }
    }
}
