// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.v5.manager.aircraft.megaphone;

/** Whether the megaphone plays its audio once or over and over. */
public enum PlayMode { SINGLE, LOOP }
