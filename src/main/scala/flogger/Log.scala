/*
 * Declares a logger that carries a string context map and resolves an output, with an immutable
 * empty context and a helper that merges pairs into a copy, later pairs overriding earlier keys.
 */
package flogger

import java.util.{Collections, LinkedHashMap, Map as JMap}

trait Log[F[_]]:

  def unsafeContext: JMap[String, String]

  def output(implicit implicitOutput: LogOutput[F]): LogOutput[F]

  def addContext(ctx: (String, String)*): Log[F]

object Log:

  val emptyCtx: JMap[String, String] = Collections.emptyMap()

  object Impl:

    def addContext(context: JMap[String, String], ctx: (String, String)*): JMap[String, String] =
        val result = LinkedHashMap[String, String](context)
        ctx.foreach((k, v) => result.put(k, v))
        result
