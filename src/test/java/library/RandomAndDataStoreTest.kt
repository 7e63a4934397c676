/*
 * Tests three small helpers: RandomUtils bit extraction and range checks, FileKeyFunction keys
 * built from a file's path with or without its modification time, and RethrowingCorruptionHandler,
 * which must throw the very exception it is given.
 */
package library

import androidx.datastore.core.CorruptionException
import datastore.corruption.RethrowingCorruptionHandler
import datastore.keys.FileKeyFunction
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import util.random.RandomUtils
import java.io.File

class RandomAndDataStoreTest {

    @Test
    fun takeHighestBitsAndRangeChecks() {
        // 0xF0000000 is negative as an Int, and its top 4 bits are all ones, giving 15; taking 0
        // bits or all 32 bits gives the edge results 0 and the whole word.
        assertEquals(15, RandomUtils.takeHighestBits(0xF0000000.toInt(), 4))
        assertEquals(0, RandomUtils.takeHighestBits(-1, 0))
        assertEquals(-1, RandomUtils.takeHighestBits(-1, 32))
        RandomUtils.checkIntRange(1, 2)
        RandomUtils.checkLongRange(1L, 2L)
        RandomUtils.checkDoubleRange(0.0, 0.5)
        // A half-open range with equal bounds holds no values, so [3, 3) is rejected with exactly
        // this message.
        val empty = assertThrows(IllegalArgumentException::class.java) { RandomUtils.checkIntRange(3, 3) }
        assertEquals("Random range is empty: [3, 3).", empty.message)
        assertThrows(IllegalArgumentException::class.java) { RandomUtils.checkLongRange(5L, 4L) }
        // NaN as the upper bound must also be rejected, because every ordered comparison with NaN
        // is false.
        assertThrows(IllegalArgumentException::class.java) { RandomUtils.checkDoubleRange(0.0, Double.NaN) }
    }

    @Test
    fun fileKeyWithAndWithoutModifiedTime() {
        val file = File.createTempFile("key", ".txt").apply { deleteOnExit() }
        file.setLastModified(1_234_000L)
        // The key is the path, a colon and the millisecond time as set, so 1_234_000 appears as
        // 1234000.
        assertEquals("${file.path}:1234000", FileKeyFunction(true).keyOf(file, null))
        assertEquals(file.path, FileKeyFunction(false).keyOf(file, null))
        // A file that does not exist still gets a key, because File.lastModified reports 0 for it.
        assertEquals("/no/such/file:0", FileKeyFunction(true).keyOf(File("/no/such/file"), null))
    }

    @Test
    fun rethrowingHandlerThrowsTheSameException() {
        val corruption = CorruptionException("broken")
        val thrown = assertThrows(CorruptionException::class.java) {
            // handleCorruption is a suspend function, so the test calls it inside runBlocking.
            runBlocking { RethrowingCorruptionHandler().handleCorruption(corruption) }
        }
        // The check uses assertSame rather than assertEquals because the handler must throw the
        // given instance, not a wrapper or a copy.
        assertSame(corruption, thrown)
    }
}
