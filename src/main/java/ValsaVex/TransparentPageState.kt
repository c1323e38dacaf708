/*
 * Holds one started flag in memory that is never saved.
 */
package ValsaVex

/**
 * @desc：内存状态
 */
object TransparentPageState {
    /** 是否已开始 */
    @JvmField
    var started = false

    fun isStarted(): Boolean {
        return started
    }

    /**
     * @param isStart 是否开始
     */
    fun setStarted(isStart: Boolean) {
        started = isStart
    }
}
