/*
 * Log severities, declared from most to least severe.
 */
package flogger.api

enum Level:
  case Error, Warn, Info, Debug, Trace
