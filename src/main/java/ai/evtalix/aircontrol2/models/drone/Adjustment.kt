package ai.evtalix.aircontrol2.models.drone

/** Direction of a dial or slider step. */
enum class Adjustment {
    Increment,
    Decrement
}
