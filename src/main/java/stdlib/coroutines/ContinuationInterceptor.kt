/*
 * Context element, found under its companion Key, that can wrap continuations through
 * interceptContinuation. Releasing a wrapped continuation does nothing unless an implementation
 * overrides it.
 */
package stdlib.coroutines

public interface ContinuationInterceptor : CoroutineContext.Element {

    companion object Key : CoroutineContext.Key<ContinuationInterceptor>

    public fun <T> interceptContinuation(continuation: Continuation<T>): Continuation<T>


    public fun releaseInterceptedContinuation(continuation: Continuation<*>) {}
}
