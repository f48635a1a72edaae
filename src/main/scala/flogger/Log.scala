package flogger

import java.util.{Collections, LinkedHashMap, Map as JMap}

trait Log[F[_]]:

  def unsafeContext: JMap[String, String]

  def output(implicit implicitOutput: LogOutput[F]): LogOutput[F]

  def addContext(ctx: (String, String)*): Log[F]

object Log:

  /**
   * Shared by every derived instance, so it can't be written into.
   */
  val emptyCtx: JMap[String, String] = Collections.emptyMap()

  object Impl:

    /**
     * A new context with the given one's pairs, then the added ones; the given context stays as it was.
     */
    def addContext(context: JMap[String, String], ctx: (String, String)*): JMap[String, String] =
        val result = LinkedHashMap[String, String](context)
        ctx.foreach((k, v) => result.put(k, v))
        result
