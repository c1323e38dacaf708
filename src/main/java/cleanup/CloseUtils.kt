package cleanup

import java.io.Closeable
import java.io.IOException

object CloseUtils {
    /** Closes quietly: a failure to close is only logged. */
    fun close(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}
