/*
 * The rest of a computation: resumeWith delivers a success or failure Result, and context supplies
 * its coroutine context.
 */
package stdlib.coroutines

public interface Continuation<in T> {
    public val context: CoroutineContext
    public fun resumeWith(result: Result<T>)
}
