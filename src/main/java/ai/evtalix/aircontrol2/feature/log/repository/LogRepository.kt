package ai.evtalix.aircontrol2.feature.log.repository

/** The app's store of logged flights, handed to the flight logger. */
open class LogRepository
