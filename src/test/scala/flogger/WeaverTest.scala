/*
 * JUnit tests that the output of the given Log[IO] forwards to a weaver log, whose entries are
 * captured in a buffer and compared field by field.
 */
package flogger

import cats.effect.IO
import cats.effect.unsafe.implicits.global
import flogger.api.Level
import org.junit.Assert.*
import org.junit.Test
import java.util.{Map as JMap}
import scala.collection.mutable.ListBuffer
import weaver.Log.{debug, error, info, warn, Entry}

class WeaverTest:

  /**
   * JUnit builds a new instance per test, so each test starts with an empty buffer.
   */
  val entries = ListBuffer[Entry]()
  given weaver.Log[IO] = new weaver.Log[IO](IO.pure(0L)):
    def log(entry: => Entry) = IO(entries += entry).void
  /**
   * Only name is meant to be read; any other method here throws NotImplementedError.
   */
  given LogOutput[IO] = new LogOutput[IO]:
    val name = "app"
    def isEnabledFor(level: Level) = ???
    def log(level: Level, ctx: JMap[String, String], msg: => String) = ???
    def log(level: Level, ctx: JMap[String, String], msg: => String, error: Throwable) = ???
  val out = summon[Log[IO]].output
  /**
   * Expected weaver levels for Error, Warn, Info, Debug and Trace in order; Trace also maps to
   * debug.
   */
  val levels = List(error, warn, info, debug, debug)

  @Test def logsEachLevel(): Unit =
    val log = summon[Log[IO]].addContext("k" -> "v")
    Level.values.foreach(l => log.output.log(l, log.unsafeContext, l.toString).unsafeRunSync())
    assertEquals(levels, entries.map(_.level))
    for (e, l) <- entries.zip(Level.values) do
      assertEquals((l.toString, Map("k" -> "v"), None, "app"), (e.msg, e.ctx, e.cause, e.location.filePath))

  @Test def logsWithThrowable(): Unit =
    val boom = RuntimeException()
    Level.values.foreach(l => out.log(l, Log.emptyCtx, "m", boom).unsafeRunSync())
    // A null throwable is expected to give an entry with no cause.
    out.log(Level.Warn, Log.emptyCtx, "m", null).unsafeRunSync()
    assertEquals(levels :+ warn, entries.map(_.level))
    assertEquals(List.fill(5)(Some(boom)) :+ None, entries.map(_.cause))

  @Test def addsContext(): Unit =
    val log = summon[Log[IO]]
    // Duplicate keys keep the last value, so a ends as 1.
    val added = log.addContext("a" -> "0", "a" -> "1").addContext("b" -> "2")
    added.output.log(Level.Info, added.unsafeContext, "m").unsafeRunSync()
    assertEquals(Map("a" -> "1", "b" -> "2"), entries.head.ctx)
    // Adding context returns a new Log; the original stays empty.
    assertTrue(log.unsafeContext.isEmpty && summon[Log[IO]].unsafeContext.isEmpty)

  @Test def output(): Unit =
    assertEquals("app", out.name)
    assertTrue(Level.values.forall(out.isEnabledFor(_).unsafeRunSync()))
