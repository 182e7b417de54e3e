package ai.evtalix.msdk.features.flight_plan.components

/**
 * Int mapping that returns its argument unchanged, e.g. 5 gives 5.
 */
internal object IdentityInt : ((
    @ParameterName(name = "it") Int
) -> Int) {
    override fun invoke(
        it: Int
    ): Int = it
}
