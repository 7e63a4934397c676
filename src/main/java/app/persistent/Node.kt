package app.persistent

import marker.Marker

/**
 * Link of one element in the insertion chain: the elements before and after it, or
 * Marker.UNINITIALIZED where there is none. A node is never changed; the with* calls return a copy.
 */
public class Node(
    private val previousElement: Any? = Marker.UNINITIALIZED,
    private val nextElement: Any? = Marker.UNINITIALIZED
) {
    public fun previous(): Any? = previousElement

    public fun next(): Any? = nextElement

    public fun hasPrevious(): Boolean = previousElement !== Marker.UNINITIALIZED

    public fun hasNext(): Boolean = nextElement !== Marker.UNINITIALIZED

    public fun withPrevious(previous: Any?): Node = Node(previous, nextElement)

    public fun withNext(next: Any?): Node = Node(previousElement, next)
}
