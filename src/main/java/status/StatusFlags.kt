/*
 * Readiness flag set by ServiceHub.ensureStarted(); it is volatile, so every thread sees the
 * write.
 */
package status

object StatusFlags {
    @JvmStatic
    @Volatile
    var isReady = false
}
