// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.v5.manager.aircraft.perception.data

/** The obstacle-avoidance settings of each direction: distances in metres. */
class PerceptionInfo(
    val horizontalObstacleAvoidanceWarningDistance: Double,
    val upwardObstacleAvoidanceWarningDistance: Double,
    val downwardObstacleAvoidanceWarningDistance: Double,
    val horizontalObstacleAvoidanceBrakingDistance: Double,
    val upwardObstacleAvoidanceBrakingDistance: Double,
    val downwardObstacleAvoidanceBrakingDistance: Double,
    val isHorizontalObstacleAvoidanceEnabled: Boolean,
    val isUpwardObstacleAvoidanceEnabled: Boolean,
    val isDownwardObstacleAvoidanceEnabled: Boolean,
)
