/*
 * Halves an integer; the division truncates toward zero, so 7 gives 3 and -7 gives -3.
 */
package ai.evtalix.msdk.features.flight_plan.components

internal object HalveInt : ((
    @ParameterName(name = "it") Int
) -> Int) {
    override fun invoke(
        it: Int
    ): Int = it / 2
}
