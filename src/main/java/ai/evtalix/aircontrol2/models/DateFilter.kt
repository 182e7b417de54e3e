/*
 * Sort orders for media by date, each paired with its display string resource.
 */
package ai.evtalix.aircontrol2.models

import ai.evtalix.aircontrol2.R
import androidx.annotation.StringRes

/** Media sort order by date. */
enum class DateFilter(@StringRes val nameId: Int) {
    NEW_OLD(R.string.date_filter_new_old),
    OLD_NEW(R.string.date_filter_old_new)
}
