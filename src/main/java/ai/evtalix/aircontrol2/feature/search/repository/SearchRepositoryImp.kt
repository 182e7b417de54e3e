/*
 * Turns the callback-based Mapbox SearchEngine into suspend functions. Each call wraps one search,
 * reverse lookup or selection in suspendCancellableCoroutine and resumes it from the engine's
 * callback, guarded by isActive so only the first outcome counts. Failures become an empty list or
 * null rather than an exception. Forward and reverse searches share cancellableJob, so starting
 * one cancels the previous launcher, and each replaces searchEngine, which selectAddressSuggestion
 * then reuses. Two StateFlows carry one-off UI events wrapped in SingleEvent.
 */
package ai.evtalix.aircontrol2.feature.search.repository

import ai.evtalix.aircontrol2.R
import ai.evtalix.aircontrol2.architecuture.navigation.SingleEvent
import ai.evtalix.aircontrol2.feature.map.tabs.laanc.model.GeoPolygon
import android.content.Context
import android.util.Log
import com.mapbox.geojson.Point
import com.mapbox.search.QueryType
import com.mapbox.search.ReverseGeoOptions
import com.mapbox.search.ResponseInfo
import com.mapbox.search.SearchCallback
import com.mapbox.search.SearchEngine
import com.mapbox.search.SearchEngineSettings
import com.mapbox.search.SearchOptions
import com.mapbox.search.SearchSelectionCallback
import com.mapbox.search.SearchSuggestionsCallback
import com.mapbox.search.result.SearchAddress
import com.mapbox.search.result.SearchResult
import com.mapbox.search.result.SearchSuggestion
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class SearchRepositoryImp(private val application: Context) : SearchRepository {

    companion object {
        private const val TAG = "SearchRepositoryImp"
    }
    /**
     * Created anew by each forward or reverse search. selectAddressSuggestion needs the engine
     * from the search that produced its suggestion, so a suggestion search must run before
     * selecting.
     */
    private var searchEngine: SearchEngine? = null
    /**
     * SupervisorJob keeps a failed or cancelled launch from cancelling the scope's other children;
     * IO keeps engine creation off the caller's thread.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * The launcher of the latest forward or reverse search; a new call cancels it first.
     */
    private var cancellableJob: Job? = null

    private val _polygonMapEvent = MutableStateFlow<SingleEvent<GeoPolygon>?>(null)
    override val polygonMapEvent: StateFlow<SingleEvent<GeoPolygon>?> = _polygonMapEvent

    private val _searchButtonEvent = MutableStateFlow<SingleEvent<Unit>?>(null)
    override val searchButtonEvent = _searchButtonEvent.asStateFlow()

    /**
     * Returns the engine's suggestions near currentLocation. It returns an empty list on an engine
     * error, on a failure to start, or when the launching job ends with a cause.
     */
    override suspend fun getAddressSuggestions(text: String,currentLocation: Point,types: List<QueryType>,limit: Int): List<SearchSuggestion> {

        return suspendCancellableCoroutine { continuation ->
            try{
                // Cancelling only stops the previous launcher if it has not yet handed its query
                // to the engine; a callback that is already pending still resumes its own
                // continuation.
                cancellableJob?.cancel()
                cancellableJob = coroutineScope.launch {
                    searchEngine = SearchEngine.createSearchEngine(
                        SearchEngineSettings(application.getString(R.string.mapbox_access_token))
                    )

                    searchEngine?.search(text,
                        SearchOptions(
                            proximity = currentLocation,
                            limit = limit,
                            types = types,
                        ), object : SearchSuggestionsCallback {
                            override fun onError(e: Exception) {
                                if (continuation.isActive) {
                                    continuation.resume(emptyList())
                                }
                            }

                            override fun onSuggestions(suggestions: List<SearchSuggestion>, responseInfo: ResponseInfo) {
                                if (continuation.isActive) {
                                    continuation.resume(suggestions)
                                }
                            }
                        })
                }
                // Covers a launch cancelled before the search is issued, for example by a newer
                // call. No engine callback will ever come, so the caller gets an empty list
                // instead of waiting. A normal completion has a null cause and leaves the answer
                // to the callback.
                cancellableJob?.invokeOnCompletion { cause ->
                    if (cause != null && continuation.isActive) {
                        continuation.resume(emptyList())
                    }
                }
            } catch (e: Exception) {
                // Only exceptions thrown while setting up the launch land here; errors inside the
                // engine come through onError.
                Log.d(TAG, "getGeocodingResults: Failed to get addresses: ${e.localizedMessage}")
                continuation.resume(emptyList())

            }
        }

    }

    /**
     * Reverse geocodes location into a result list, with the same cancellation and empty-list
     * rules as getAddressSuggestions. It also replaces searchEngine, so a later selection uses
     * this engine.
     */
    override suspend fun getLatLongSuggestions(location: Point): List<SearchResult> {

        return suspendCancellableCoroutine { continuation ->
            try{
                cancellableJob?.cancel()
                cancellableJob = coroutineScope.launch {
                    searchEngine = SearchEngine.createSearchEngine(
                        SearchEngineSettings(application.getString(R.string.mapbox_access_token))
                    )

                    searchEngine?.search(ReverseGeoOptions(
                        center = location,
                    ), object : SearchCallback {
                        override fun onError(e: Exception) {
                            if (continuation.isActive) {
                                continuation.resume(emptyList())
                            }
                        }

                        override fun onResults(results: List<SearchResult>, responseInfo: ResponseInfo) {
                            if (continuation.isActive) {
                                continuation.resume(results)
                            }
                        }
                    })
                }
                cancellableJob?.invokeOnCompletion { cause ->
                    if (cause != null && continuation.isActive) {
                        continuation.resume(emptyList())
                    }
                }
            } catch (e: Exception) {
                Log.d(TAG, "getGeocodingResults: Failed to get addresses: ${e.localizedMessage}")
                continuation.resume(emptyList())

            }
        }

    }


    /**
     * Resolves a suggestion into one result, or null when the engine answers with nested
     * suggestions, several results or an error.
     */
    override suspend fun selectAddressSuggestion(selection: SearchSuggestion): SearchResult? {
        return suspendCancellableCoroutine { cont ->
            coroutineScope.launch {
                // Uses the engine from the latest forward or reverse search; when none exists, no
                // selection request is made.
                searchEngine?.select(selection, object : SearchSelectionCallback {
                    // Nested suggestions give no single result, so the caller gets null.
                    override fun onSuggestions(suggestions: List<SearchSuggestion>, responseInfo: ResponseInfo) {
                        if (cont.isActive) {
                            cont.resume(null)
                        }
                    }

                    override fun onResult(
                        suggestion: SearchSuggestion,
                        result: SearchResult,
                        responseInfo: ResponseInfo
                    ) {
                        if (cont.isActive) {
                            cont.resume(result)
                        }
                    }

                    // Several results for one suggestion are not narrowed down, so the caller gets
                    // null.
                    override fun onResults(
                        suggestion: SearchSuggestion,
                        results: List<SearchResult>,
                        responseInfo: ResponseInfo
                    ) {

                        if (cont.isActive) {
                            cont.resume(null)
                        }
                    }

                    override fun onError(e: Exception) {
                        if (cont.isActive) {
                            cont.resume(null)
                        }
                    }
                })
            }
        }
    }

    /**
     * Independent of searchEngine and cancellableJob: each call builds its own engine with
     * built-in data providers, so concurrent calls do not cancel each other.
     */
    override suspend fun getAddressFromPoint(point: Point): SearchAddress? {
        return suspendCancellableCoroutine { cont ->
            coroutineScope.launch {
                SearchEngine.createSearchEngineWithBuiltInDataProviders(
                    SearchEngineSettings(application.getString(R.string.mapbox_access_token))
                ).search(ReverseGeoOptions(
                    center = point,
                ), object : SearchCallback {

                    override fun onError(e: Exception) {
                        if (cont.isActive) {
                            cont.resume(null)
                        }
                    }

                    override fun onResults(
                        results: List<SearchResult>,
                        responseInfo: ResponseInfo
                    ) {
                        if (cont.isActive) {
                            // Only the first result's address is used; an empty result list gives
                            // null.
                            val address = results.firstOrNull()?.address
                            cont.resume(address)
                        }
                    }
                })
            }
        }
    }

    /**
     * tryEmit on a MutableStateFlow always succeeds and replaces the held value, so only the
     * latest polygon is kept for late collectors.
     */
    override fun sendPolygonMapEvent(polygon: GeoPolygon) {
        _polygonMapEvent.tryEmit(SingleEvent(polygon))
    }

    /**
     * Same replace-latest behaviour; a fresh SingleEvent is built for each press, since Unit alone
     * carries no data.
     */
    override fun sendSearchButtonEvent() {
        _searchButtonEvent.tryEmit(SingleEvent(Unit))
    }

}
