/*
 * Keeps an immutable set in insertion order: a persistent hash map gives each element a node
 * linking it to its previous and next element, and head and tail name the ends. add links after
 * the tail, remove splices a node out and moves an end if needed, and a change returns a new set,
 * leaving the old one unchanged. Bulk operations and the builder are built on add and remove.
 */
package app.persistent

import kotlinx.collections.immutable.PersistentMap
import kotlinx.collections.immutable.PersistentSet
import kotlinx.collections.immutable.persistentHashMapOf
import marker.Marker

/**
 * 持久化有序集合实现（不可变）
 */
public class PersistentOrderedSet<T>(
    @JvmField val head: Any?,
    @JvmField val tail: Any?,
    @JvmField val map: PersistentMap<Any?, Node>
) : AbstractSet<T>(), PersistentSet<T> {

    // region 集合操作实现
    override val size: Int get() = map.size

    override fun contains(element: T): Boolean = map.containsKey(element)

    override fun iterator(): Iterator<T> = PersistentOrderedSetIterator(head, map)

    /**
     * 添加元素（保持插入顺序）
     * 核心逻辑：将新元素链接到尾部
     */
    override fun add(element: T): PersistentSet<T> {
        // Re-adding returns this same set, so an element never moves to the end.
        if (map.containsKey(element)) return this // 元素已存在

        return if (isEmpty()) {
            // 情况1：集合为空，初始化单节点
            val updatedMap = map.put(element, Node())
            PersistentOrderedSet(element, element, updatedMap)
        } else {
            // 情况2：更新尾部节点链接
            val oldTail = tail
            // In sets built by add, the tail is a map key, so its node is found here.
            val tailNode = map[oldTail]!!
            val newMap = map
                .put(oldTail, tailNode.withNext(element)) // 更新旧尾节点的next
                .put(element, Node(oldTail))              // 创建新节点，previous=旧尾
            PersistentOrderedSet(head, element, newMap)
        }
    }

    /**
     * 移除元素并维护链表结构
     * 情况：
     *   1. 元素不存在 -> 返回原集合
     *   2. 元素为头节点 -> 更新head
     *   3. 元素为尾节点 -> 更新tail
     *   4. 元素在中间 -> 更新前后节点链接
     */
    override fun remove(element: T): PersistentSet<T> {
        val node = map[element] ?: return this // 元素不存在
        var newMap = map.remove(element)

        // 情况4：更新中间节点链接
        if (node.hasPrevious()) {
            val prevNode = newMap[node.previous()]!!
            newMap = newMap.put(node.previous(), prevNode.withNext(node.next()))
        }
        if (node.hasNext()) {
            val nextNode = newMap[node.next()]!!
            newMap = newMap.put(node.next(), nextNode.withPrevious(node.previous()))
        }

        // Example: from a,b,c, removing a gives head b, removing c gives tail b, and removing b
        // links a to c with both ends kept.
        return PersistentOrderedSet(
            // 情况2：新头节点 = 被移除元素的next（如果元素是原head）
            head = if (node.hasPrevious()) head else node.next(),
            // 情况3：新尾节点 = 被移除元素的previous（如果元素是原tail）
            tail = if (node.hasNext()) tail else node.previous(),
            // 更新后的哈希表
            map = newMap
        )
    }

    // The rest of PersistentSet, built on add and remove so the order rules above hold.
    override fun addAll(elements: Collection<T>): PersistentSet<T> =
        elements.fold<T, PersistentSet<T>>(this) { set, element -> set.add(element) }

    override fun removeAll(elements: Collection<T>): PersistentSet<T> =
        elements.fold<T, PersistentSet<T>>(this) { set, element -> set.remove(element) }

    /**
     * filter reads this set before any removal, so the predicate sees every element.
     */
    override fun removeAll(predicate: (T) -> Boolean): PersistentSet<T> = removeAll(filter(predicate))

    override fun retainAll(elements: Collection<T>): PersistentSet<T> = removeAll { it !in elements }

    override fun clear(): PersistentSet<T> = empty()

    /**
     * LinkedHashSet copies in iteration order, so the builder starts in this set's order.
     */
    override fun builder(): PersistentSet.Builder<T> = OrderedSetBuilder(LinkedHashSet(this))
    // endregion

    /**
     * Mutable copy in insertion order; build() adds its elements to the empty set in that order.
     */
    public class OrderedSetBuilder<T>(elements: MutableSet<T>) : MutableSet<T> by elements, PersistentSet.Builder<T> {
        // Elements join in the builder's iteration order, so ones added to it come after the
        // copied ones.
        override fun build(): PersistentSet<T> = empty<T>().addAll(this)
    }

    public companion object {
        // 空集合单例（避免重复创建）
        private val EMPTY: PersistentOrderedSet<Nothing> = PersistentOrderedSet(
            head = Marker.UNINITIALIZED, // 空状态标记
            tail = Marker.UNINITIALIZED,
            map = persistentHashMapOf()
        )

        /**
         * One shared instance serves every element type, since PersistentSet is covariant in its
         * element.
         */
        public fun <T> empty(): PersistentSet<T> = EMPTY
    }
}
