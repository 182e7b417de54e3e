// Stand-in for Mapbox Maps v11's annotation plugin (a map renderer no registry serves): each manager keeps
// its annotations in memory, in creation order; nothing is drawn.
package com.mapbox.maps.plugin.annotation

import com.google.gson.JsonElement
import com.mapbox.geojson.Geometry
import com.mapbox.maps.MapView

abstract class Annotation<T : Geometry>(val id: Long, var geometry: T) {
    var isDraggable = false
    var data: JsonElement? = null
}

abstract class AnnotationManager<G : Geometry, A : Annotation<G>, O> {
    private var nextId = 0L
    private val list = mutableListOf<A>()

    /** The annotations on the map, oldest first. */
    val annotations: List<A> get() = list.toList()

    protected abstract fun build(id: Long, options: O): A

    fun create(options: O): A = build(nextId++, options).also { list += it }

    fun create(options: List<O>): List<A> = options.map { create(it) }

    /** Puts a changed annotation of this manager back on the map; others are left out. */
    fun update(annotation: A) {
        val index = list.indexOfFirst { it.id == annotation.id }
        if (index >= 0) list[index] = annotation
    }

    fun update(annotations: List<A>) = annotations.forEach { update(it) }

    fun delete(annotation: A) {
        list.removeAll { it.id == annotation.id }
    }

    fun delete(annotations: List<A>) = annotations.forEach { delete(it) }

    fun deleteAll() = list.clear()
}

class AnnotationPlugin {
    /** Managers in creation order; a later one draws above the earlier ones. */
    val managers = mutableListOf<AnnotationManager<*, *, *>>()
}

val MapView.annotations: AnnotationPlugin
    get() = getPlugin(AnnotationPlugin::class.java) { AnnotationPlugin() }
