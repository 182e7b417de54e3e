package ai.evtalix.aircontrol2.util.common.extensions

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import kotlinx.coroutines.flow.StateFlow
import androidx.lifecycle.compose.collectAsStateWithLifecycle as collectWithLifecycle

/** The flow's value as state, collected only while the composition's lifecycle is started. */
@Composable
fun <T> StateFlow<T>.collectAsStateWithLifecycle(): State<T> = collectWithLifecycle()
