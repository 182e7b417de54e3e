/*
 * Returns its Int argument unchanged, as a reusable function-object singleton.
 */
package ai.evtalix.msdk.features.flight_plan.components

internal object IdentityInt : ((
    @ParameterName(name = "it") Int
) -> Int) {
    override fun invoke(
        it: Int
    ): Int = it
}
