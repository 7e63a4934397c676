package app.persistent

import marker.Marker

/**
 * Walks the chain from head through each node's next, so elements come in insertion order.
 */
public class PersistentOrderedSetIterator<T>(
    private var nextElement: Any?,
    private val map: Map<Any?, Node>
) : Iterator<T> {

    override fun hasNext(): Boolean = nextElement !== Marker.UNINITIALIZED

    override fun next(): T {
        if (!hasNext()) throw NoSuchElementException()
        @Suppress("UNCHECKED_CAST")
        val element = nextElement as T
        nextElement = map.getValue(element).next()
        return element
    }
}
