/*
 * Enum of three constants, COROUTINE_SUSPENDED, UNDECIDED and RESUMED, with no state or behavior
 * of its own.
 */
package stdlib.coroutines.intrinsics

public enum class CoroutineSingletons {
    COROUTINE_SUSPENDED,
    UNDECIDED,
    RESUMED
}
