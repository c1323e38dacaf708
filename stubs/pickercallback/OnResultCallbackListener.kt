/* Stand-in for a media picker library's result callback. */
package pickercallback

interface OnResultCallbackListener<T> {
    fun onResult(result: java.util.ArrayList<T>?)

    fun onCancel()
}
