// Stand-in for the ad SDK's prefetcher: there is nothing to fetch ahead.
package adprefetch

object AdPrefetcher {
    fun get() = this
    fun prefetch() = Unit
}
