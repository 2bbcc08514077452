/*
 * Bridges a Retrofit callback to a suspended coroutine. A successful HTTP status resumes it with
 * the body, which may be null. A non-2xx response resumes with an HttpException, and a transport
 * failure resumes with the original throwable.
 */
package l

import kotlinx.coroutines.CancellableContinuation
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class q(private val b: CancellableContinuation<Any?>) : Callback<Any?> {
    override fun onFailure(call: Call<Any?>, t: Throwable) {
        b.resumeWithException(t)
    }

    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        if (response.isSuccessful) {
            b.resume(response.body())
        } else {
            b.resumeWithException(HttpException(response))
        }
    }
}
