/*
 * Makes the utils Performance class usable as PerformanceTrace.
 */
package performance

typealias PerformanceTrace = ch.nzz.vamp.utils.Performance
