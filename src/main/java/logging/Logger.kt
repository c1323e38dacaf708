/*
 * Lets logging code use log.Logger under the name logging.Logger.
 */
package logging

typealias Logger = log.Logger
