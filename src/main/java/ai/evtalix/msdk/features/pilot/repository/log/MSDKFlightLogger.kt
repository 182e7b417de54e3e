package ai.evtalix.msdk.features.pilot.repository.log

/**
 * Every startCapturing id defaults to null, so callers may omit any.
 */
interface MSDKFlightLogger {
    /**
     * Starts capturing log data.
     *
     * @param userId the user id.
     * @param accountId the account id.
     */
    fun startCapturing(
        userId: Int? = null,
        accountId: Int? = null,
        flightSessionUUID: String? = null,
    )


    /**
     * Stops capturing log data.
     */
    suspend fun stopCapturing(): String
}
