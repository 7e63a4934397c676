package marker

/**
 * Stands for "no element" in a linked chain: the head and tail of an empty chain, and a missing
 * neighbour of a node. Compared by identity, so it can never equal a real element.
 */
public enum class Marker {
    UNINITIALIZED
}
