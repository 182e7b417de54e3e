/*
 * Draws the header item of the LAANC terms list by calling LaancDetailHeader with the shared
 * lambda_1 as its content. The changed flags and the composer's skipping state decide whether the
 * body runs at all. When a trace is active, trace events bracket the call.
 */
package ai.evtalix.aircontrol2.feature.laanc_logs.view.components.terms

import ai.evtalix.aircontrol2.feature.laanc_logs.view.components.LaancDetailHeader
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

// Header item of the LAANC terms list.
internal object `ComposableSingletons$LaancTermsViewKt$2` :
    Function3<LazyItemScope, Composer, Int, Unit>
{
    override fun invoke(
        itemScope: LazyItemScope,
        composer: Composer,
        changed: Int,
    ) {
        sourceInformation(composer, "C20@742L213:LaancTermsView.kt#ezbvkw")
        // Nothing changed and the composer allows skipping.
        if (changed and 0x11 == 0x10 && composer.skipping) {
            // Example: changed 0x10 masks to 0x10, so when the composer is skipping the whole
            // group is skipped. Changed 0x11 masks to 0x11, so the header is drawn again.
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(
                -137666609, changed, -0x1,
                "ai.evtalix.aircontrol2.feature.laanc_logs.view.components.terms.ComposableSingletons\$LaancTermsViewKt.lambda-2.<anonymous> (LaancTermsView.kt:20)"
            )
        }
        LaancDetailHeader(
            `ComposableSingletons$LaancTermsViewKt`.lambda_1,
            composer,
            0x6
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
