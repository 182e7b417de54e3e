// Stand-in for DJI's Mobile SDK v5 (written from the module's callers).
package dji.v5.manager.aircraft.megaphone;

/** IDEL is the idle state (spelled as the module names it). */
public enum MegaphoneStatus { IDEL, IN_TRANSMISSION, PLAYING, TTS_IN_CONVERSION }
