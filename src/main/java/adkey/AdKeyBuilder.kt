/*
 * Another name for util.AdKeyBuilder, reachable from this package.
 */
package adkey

typealias AdKeyBuilder = util.AdKeyBuilder
