package ai.evtalix.aircontrol2.services.api.laanc.model

/**
 * A LAANC grid layer shown on the map.
 */
class LaancSourceLayer
