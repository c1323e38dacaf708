/*
 * Lets helper code use log.Logger, the debug log, as LogHelper.
 */
package helper

typealias LogHelper = log.Logger
