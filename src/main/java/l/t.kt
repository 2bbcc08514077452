/*
 * Runnable that resumes the continuation with the stored exception after passing it through its
 * interceptor, so the resumption runs where the context's interceptor directs.
 */
package l

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.resumeWithException

internal class t(private val b: Continuation<Any?>, private val c: Exception) : Runnable {
    override fun run() {
        b.intercepted().resumeWithException(c)
    }
}
