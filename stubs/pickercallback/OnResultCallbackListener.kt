/* Stand-in for a media picker library's result callback. */
package pickercallback

interface MagnifierBinding<T> {
    fun onResult(result: java.util.ArrayList<T>?)

    fun onCancel()
}
