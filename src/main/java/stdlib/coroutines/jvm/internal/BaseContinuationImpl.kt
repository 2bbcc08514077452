/*
 * Declares an abstract Continuation<Any?> base that holds the nullable completion continuation its
 * subclasses pass in.
 */
package stdlib.coroutines.jvm.internal

import stdlib.coroutines.Continuation

internal abstract class BaseContinuationImpl(
    val completion: Continuation<Any?>?
) : Continuation<Any?>
