/*
 * Retrofit callback that resumes the coroutine with the whole Response whatever its status code.
 * Only transport failures resume it with an exception.
 */
package l

import kotlinx.coroutines.CancellableContinuation
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class s(private val b: CancellableContinuation<Any?>) : Callback<Any?> {
    override fun onFailure(call: Call<Any?>, t: Throwable) {
        b.resumeWithException(t)
    }

    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        b.resume(response)
    }
}
