/*
 * Another name for log.Logger, the app's debug log, in package logging.
 */
package logging

typealias AppLog = log.Logger
