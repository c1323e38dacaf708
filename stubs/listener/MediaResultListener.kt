/* Stand-in for a media picker library's result callback (see pickercallback.OnResultCallbackListener). */
package listener

typealias MediaResultListener<T> = pickercallback.OnResultCallbackListener<T>
