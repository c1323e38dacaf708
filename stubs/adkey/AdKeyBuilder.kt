// Stand-in for the ad SDK's event key builder: joins its three parts.
package adkey

object AdKeyBuilder {
    fun build(prefix: String, tag: String, suffix: String) = prefix + tag + suffix
}
