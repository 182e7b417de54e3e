/*
 * Names the warranty activation states, from reading serials through loading to success or
 * failure.
 */
package ai.evtalix.msdk.feature.warranty.warranty_repository

enum class WarrantyActivationStatus {
    START,
    SUCCESS,
    FAILED,
    LOADING,
    NO_INTERNET,
    LOADING_SERIAL
}
