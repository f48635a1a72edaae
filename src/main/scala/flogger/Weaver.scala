/*
 * Routes flogger logging into a weaver test log, so messages written through Log[IO] show up in
 * weaver's per-test output. An implicit weaver.Log[IO] yields a Log[IO] with an empty context.
 * addContext builds a new WeaverLogCtx with the merged map, and output wraps the supplied
 * LogOutput so each message goes to weaver by level.
 */
package flogger

import cats.effect.IO

import weaver.SourceLocation

import java.util.{Map as JMap}
import scala.jdk.CollectionConverters.*
import flogger.api.Level

class WeaverLogOutput(wl: weaver.Log[IO], implicitOutput: LogOutput[IO]) extends LogOutput[IO]:

  override val name = implicitOutput.name

  /**
   * Every level counts as enabled, so any filtering is left to weaver.
   */
  override def isEnabledFor(level: Level): IO[Boolean] = IO.pure(true)

  override def log(level: Level, jctx: JMap[String, String], msg: => String): IO[Unit] =
      // A null error selects the branch without a throwable below.
      log(level, jctx, msg, null)

  override def log(level: Level, jctx: JMap[String, String], msg: => String, error: Throwable): IO[Unit] =
      val sl = SourceLocation(implicitOutput.name, implicitOutput.name, 0)
      val ctx = jctx.asScala.toMap
      if (error eq null) then
          level match
              case Level.Error => wl.error(msg, ctx)(using sl)
              case Level.Warn => wl.warn(msg, ctx)(using sl)
              case Level.Info => wl.info(msg, ctx)(using sl)
              case Level.Debug => wl.debug(msg, ctx)(using sl)
              // weaver has no trace level, so trace is logged as debug
              case Level.Trace => wl.debug(msg, ctx)(using sl)
      else
          level match
              case Level.Error => wl.error(msg, ctx, error)(sl)
              case Level.Warn => wl.warn(msg, ctx, error)(sl)
              case Level.Info => wl.info(msg, ctx, error)(sl)
              case Level.Debug => wl.debug(msg, ctx, error)(sl)
              // weaver has no trace level, so trace is logged as debug
              case Level.Trace => wl.debug(msg, ctx, error)(sl)

class WeaverLogCtx(wl: weaver.Log[IO], val context: JMap[String, String]) extends Log[IO]:

  override def unsafeContext: JMap[String, String] = context

  /**
   * implicitOutput is used only for its name.
   */
  override def output(implicit implicitOutput: LogOutput[IO]): LogOutput[IO] = WeaverLogOutput(wl, implicitOutput)

  override def addContext(ctx: (String, String)*): Log[IO] =
      // Returns a new instance that shares wl and holds the map produced by Log.Impl.addContext.
      WeaverLogCtx(wl, Log.Impl.addContext(context, ctx: _*))

implicit def weaverLogCtx(implicit wl: weaver.Log[IO]): Log[IO] = WeaverLogCtx(wl, Log.emptyCtx)
