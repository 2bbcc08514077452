/*
 * Context looked up by typed keys. get returns the element stored under a Key, or null when there
 * is none, and each Element is itself a context.
 */
package stdlib.coroutines

public interface CoroutineContext {
    public interface Element : CoroutineContext {
    }

    interface Key<E : Element>

    public operator fun <E : Element> get(key: Key<E>): E?
}
