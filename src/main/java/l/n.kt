/*
 * Cancels the held Retrofit Call whenever invoked, ignoring the Throwable it receives.
 */
package l

import retrofit2.Call
import stdlib.jvm.internal.Lambda

class n(private val b: Call<*>) : Lambda<Unit>(1), ((Throwable) -> Unit) {
    override fun invoke(p1: Throwable) {
        b.cancel()
    }
}
