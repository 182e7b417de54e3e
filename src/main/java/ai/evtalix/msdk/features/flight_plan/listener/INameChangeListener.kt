package ai.evtalix.msdk.features.flight_plan.listener

/**
 * Treat onNameUpdate values as in progress and commit on onNameDone.
 */
interface INameChangeListener {
  /**
   * Called each time the name of the mission changes
   */
  fun onNameUpdate(name: String)

  /**
   * Called one time when the user finishes entering a name
   */
  fun onNameDone()
}
