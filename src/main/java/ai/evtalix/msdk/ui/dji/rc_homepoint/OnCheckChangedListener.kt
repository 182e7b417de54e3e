/*
 * A single-method callback that reports a new checked state and can be written as a lambda.
 */
package ai.evtalix.msdk.ui.dji.rc_homepoint

fun interface OnCheckChangedListener {

    fun onCheckChanged(isChecked: Boolean)
}
