/*
 * Checks small helpers one behaviour at a time: appenders that return the StringBuilder they were
 * given, a factory of synchronized maps that accept null keys, a thread-local filled from a
 * Supplier once per thread, a setter for an EditorInfo's content MIME types, and a ready check on
 * a status flag.
 */
package helpers

import Be1e129Beee.FragmentConcatenator
import Be1e129Beee.SynchronizedMaps
import Be1e129Beee.ThreeStringAppender
import Beee823e0Be.ReadyChecker
import android.view.inputmethod.EditorInfo
import app.beta.BuilderAppender
import app.epsilon.SupplierThreadLocal
import app.gamma.MimeTypeSetter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import status.StatusFlags
import java.util.concurrent.atomic.AtomicInteger
import java.util.function.Supplier

@RunWith(RobolectricTestRunner::class)
class JavaHelpersTest {
    @Test
    fun appendersReturnTheWholeBuilder() {
        assertEquals("p123", ThreeStringAppender.appendThree(StringBuilder("p"), "1", "2", "3"))
        assertEquals("xtrue;", BuilderAppender.appendBooleanAndChar(StringBuilder("x"), true, ';'))
        // Null fragments are appended as the text "null", which gives "anullnull".
        assertEquals("anullnull", FragmentConcatenator.concatWithFragment("a", null, null))
    }

    @Test
    fun mapsThreadLocalsAndMimeTypes() {
        val map = SynchronizedMaps.newSynchronizedMap<Any?, Any?>()
        map[null] = null
        assertTrue(map.containsKey(null))
        // Each call makes a new map rather than handing out a shared one.
        assertNotSame(map, SynchronizedMaps.newSynchronizedMap<Any?, Any?>())

        val count = AtomicInteger()
        // The supplier counts its calls: the first get on this thread makes call 1 and keeps it,
        // so the second get is 1 again, while the other thread's first get makes call 2.
        val local = SupplierThreadLocal(Supplier { count.incrementAndGet() })
        assertEquals(1, local.get())
        assertEquals(1, local.get())
        val other = Thread { assertEquals(2, local.get()) }.apply { start() }
        other.join()

        val info = EditorInfo()
        val types = arrayOf("image/png")
        MimeTypeSetter.setContentMimeTypes(info, types)
        // assertSame shows the array itself is stored, not a copy of it.
        assertSame(types, info.contentMimeTypes)
    }

    @Test
    fun readyCheckerStartsTheHubBeforeReading() {
        // With the flag cleared, checkReady still has to answer true, so it must set the ready
        // state on its own before it reads the flag.
        StatusFlags.isReady = false
        assertTrue(ReadyChecker.checkReady())
    }
}
