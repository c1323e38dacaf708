package storage

import android.content.Context
import android.content.SharedPreferences
import util.AppGlobals

/** Named stores of saved entries, each kept in its own SharedPreferences file. */
object DataStore {
    fun get(name: String) = Store(AppGlobals.context!!.getSharedPreferences(name, Context.MODE_PRIVATE))

    class Store(private val sp: SharedPreferences) {
        fun items(): Map<String, *> = sp.all
    }
}
