/*
 * Logging sink: a per-level enabled check plus log calls whose message is by-name, so it is built
 * only if used.
 */
package flogger

import java.util.{Map as JMap}
import flogger.api.Level

trait LogOutput[F[_]]:

  def name: String

  def isEnabledFor(level: Level): F[Boolean]

  def log(level: Level, ctx: JMap[String, String], msg: => String): F[Unit]

  def log(level: Level, ctx: JMap[String, String], msg: => String, error: Throwable): F[Unit]
