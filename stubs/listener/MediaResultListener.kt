/* Stand-in for a media picker library's result callback (see pickercallback.MagnifierBinding). */
package listener

typealias MediaResultListener<T> = pickercallback.MagnifierBinding<T>
