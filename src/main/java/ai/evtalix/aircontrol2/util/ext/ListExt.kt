package ai.evtalix.aircontrol2.util.ext

/** Groups runs of adjacent items with equal keys: keys 1,1,2,1 give [[a,b],[c],[d]]. */
fun <T, K> List<T>.groupConsecutiveBy(key: (T) -> K): List<List<T>> {
    val groups = mutableListOf<MutableList<T>>()
    forEach { item ->
        val last = groups.lastOrNull()
        if (last != null && key(last.last()) == key(item)) last.add(item) else groups.add(mutableListOf(item))
    }
    return groups
}
