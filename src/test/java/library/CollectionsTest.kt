/*
 * Tests two collection types: an ordered persistent set, built by adding elements one at a time to
 * its empty instance, and ImmutableList.SubList, a range view over a hand-made source list. Both
 * tests read results only through toList, indexing and subList, so they pin down visible order and
 * bounds.
 */
package library

import app.persistent.PersistentOrderedSet
import immutable.ImmutableList
import kotlinx.collections.immutable.PersistentSet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class CollectionsTest {

    /**
     * Folds left to right, so the argument order becomes the insertion order the set should
     * report.
     */
    private fun orderedSetOf(vararg elements: String): PersistentSet<String> =
        elements.fold(PersistentOrderedSet.empty()) { set, element -> set.add(element) }

    @Test
    fun orderedSetKeepsInsertionOrder() {
        val abcd = orderedSetOf("a", "b", "c", "d")
        assertEquals(listOf("a", "b", "c", "d"), abcd.toList())
        assertEquals(listOf("b", "c", "d"), abcd.remove("a").toList())
        assertEquals(listOf("a", "b", "d"), abcd.remove("c").toList())
        assertEquals(listOf("a", "b", "c", "e"), abcd.remove("d").add("e").toList())
        // Removing an element and adding it again puts it at the end rather than back in its old
        // place: removing a and b and then adding a gives c, d, a.
        assertEquals(listOf("c", "d", "a"), abcd.remove("a").remove("b").add("a").toList())
        assertEquals(listOf("a", "c", "d", "b"), abcd.remove("b").add("b").toList())
        // Present or absent elements leave the set as it is; the original never changes.
        assertSame(abcd, abcd.add("b"))
        assertSame(abcd, abcd.remove("x"))
        assertEquals(listOf("a", "b", "c", "d"), abcd.toList())
        val emptied = abcd.remove("b").remove("a").remove("d").remove("c")
        assertTrue(emptied.isEmpty())
        assertEquals(listOf("e", "f"), emptied.add("e").add("f").toList())
    }

    @Test
    fun subListChecksItsRangeAndReadsTheSource() {
        // The source computes each element as its index times ten, so the view over 2 to 5 must
        // read 20, 30 and 40 straight from it.
        val source = object : java.util.AbstractList<Int>(), ImmutableList<Int> {
            override val size = 10
            override fun get(index: Int) = index * 10
        }
        val view = ImmutableList.SubList(source, 2, 5)
        assertEquals(listOf(20, 30, 40), view.toList())
        // Indices of a nested subList are relative to the view: 1 and 3 here map to source indices
        // 3 and 5 (exclusive), giving 30 and 40.
        assertEquals(listOf(30, 40), view.subList(1, 3).toList())
        assertThrows(IndexOutOfBoundsException::class.java) { view[3] }
        assertThrows(IndexOutOfBoundsException::class.java) { view[-1] }
        // Bounds are checked against the view's size of 3, not the source's size of 10, so an end
        // of 4 fails even though source index 6 exists.
        assertThrows(IndexOutOfBoundsException::class.java) { view.subList(0, 4) }
        // An end past the source size is an index error, while a start greater than the end is an
        // argument error, which is a different exception type.
        assertThrows(IndexOutOfBoundsException::class.java) { ImmutableList.SubList(source, 8, 11) }
        assertThrows(IllegalArgumentException::class.java) { ImmutableList.SubList(source, 5, 2) }
    }
}
