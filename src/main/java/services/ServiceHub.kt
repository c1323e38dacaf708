package services

import status.StatusFlags

/** The app's shared services, started once on first need; StatusFlags tells when they are ready. */
class ServiceHub private constructor() {
    private var started = false

    @Synchronized
    fun ensureStarted() {
        if (!started) {
            started = true
            StatusFlags.isReady = true
        }
    }

    companion object {
        private val instance = ServiceHub()

        @JvmStatic
        fun getInstance(): ServiceHub = instance
    }
}
