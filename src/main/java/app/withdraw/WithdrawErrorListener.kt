package app.withdraw

/**
 * Single-method callback; implementers receive a WithdrawErrorCode plus a message string.
 */
interface WithdrawErrorListener {

    fun onWithdrawError(withdrawErrorCode: WithdrawErrorCode, msg:String)
}
