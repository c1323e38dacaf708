/*
 * Wraps one private SharedPreferences file, app_prefs. init() must run before any read or write,
 * because every accessor goes through sp.
 */
package prefs

import android.content.Context
import android.content.SharedPreferences

/** The app's key-value store, kept in SharedPreferences; the Application opens it at start. */
object Prefs {
    /**
     * Because it is lateinit, any call made before init() throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var sp: SharedPreferences

    fun init(context: Context) {
        sp = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
    }

    fun get(): Prefs = this

    fun getInstance(): Prefs = this

    fun getString(key: String, defValue: String): String = sp.getString(key, defValue) ?: defValue

    /**
     * apply() writes to disk in the background, but a read right after it already sees the new
     * value.
     */
    fun putString(key: String, value: String) = sp.edit().putString(key, value).apply()

    fun getLong(key: String, defValue: Long): Long = sp.getLong(key, defValue)

    fun putLong(key: String, value: Long) = sp.edit().putLong(key, value).apply()

    fun getBoolean(key: String, defValue: Boolean): Boolean = sp.getBoolean(key, defValue)

    fun putBoolean(key: String, value: Boolean) = sp.edit().putBoolean(key, value).apply()

    fun setBoolean(key: String, value: Boolean) = putBoolean(key, value)
}
