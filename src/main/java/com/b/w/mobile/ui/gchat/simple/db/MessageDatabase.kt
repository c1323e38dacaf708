/*
 * Room database with one message table; Room generates the implementation that supplies
 * MessageDao.
 */
package com.b.w.mobile.ui.gchat.simple.db

import entity.MessageEntity
import dao.MessageDao
import androidx.annotation.NonNull
import androidx.room.Database
import androidx.room.RoomDatabase

/**
 * Changing MessageEntity requires raising this version, as Room checks the stored schema.
 */
@Database(entities = [MessageEntity::class], version = 1, exportSchema = false)
abstract class MessageDatabase : RoomDatabase() {
    @NonNull
    abstract fun messageDao(): MessageDao
}
