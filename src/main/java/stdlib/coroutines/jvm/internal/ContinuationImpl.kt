/*
 * Continuation base that captures the completion's context at construction. Reading context throws
 * a NullPointerException when the completion was null.
 */
package stdlib.coroutines.jvm.internal

import stdlib.coroutines.Continuation
import stdlib.coroutines.CoroutineContext

internal abstract class ContinuationImpl(
    completion: Continuation<Any?>?
) : BaseContinuationImpl(completion) {
    private val _context: CoroutineContext? = completion?.context
    override val context: CoroutineContext
        get() = _context!!

   /**
    * Transient, so Java serialization leaves this field out.
    */
   @Transient
    private var intercepted: Continuation<Any?>? = null
}
