/*
 * Builds MessageDatabase in memory with Room and checks that both the DAO and a writable database
 * can be obtained, which needs Room's generated code for the database.
 */
package com.b.w.mobile.ui.gchat.simple.db

import androidx.room.Room
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MessageDatabaseTest {
    @Test
    fun roomBuildsTheDatabaseAndItsDao() {
        val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), MessageDatabase::class.java)
            .allowMainThreadQueries().build()
        assertNotNull(db.messageDao())
        assertNotNull(db.openHelper.writableDatabase)
        db.close()
    }
}
