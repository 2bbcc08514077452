/*
 * Lets a type return a copy of itself, typed as T.
 */
package app.copy

interface Copyable<T> {
    fun copyDefault(): T
}
