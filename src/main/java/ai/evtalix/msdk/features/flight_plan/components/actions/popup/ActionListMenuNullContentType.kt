/*
 * Content-type function that ignores its item and always returns null.
 */
package ai.evtalix.msdk.features.flight_plan.components.actions.popup

object ActionListMenuNullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
