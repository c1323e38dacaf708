/*
 * Wraps a withdrawal error code; equality compares only the code.
 */
package app.withdraw

data class WithdrawErrorCode(val code: Int)
