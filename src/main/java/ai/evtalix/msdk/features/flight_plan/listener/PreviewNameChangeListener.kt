package ai.evtalix.msdk.features.flight_plan.listener

/**
 * Preview Interface to stop call back
 */
class PreviewNameChangeListener() : INameChangeListener {
  /**
   * Empty bodies give previews a name listener with no side effects.
   */
  override fun onNameDone() {}
  override fun onNameUpdate(name: String) {}
}
