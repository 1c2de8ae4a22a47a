/*
 * Checks two API error rules. The singleApiError operator turns an HTTP 200 response with no body
 * into an HttpException. genericErrorHandler puts a Result.Failure into a LiveData, with a message
 * chosen by the kind of fault. failureOf runs the handler either on the main thread or on a fresh
 * thread, then waits until the LiveData holds a value.
 */
package com.zenbevex.nucleo.utils.rx

import android.arch.lifecycle.MutableLiveData
import com.sollarex.android.AppTestSupport
import com.zenbevex.nucleo.data.Result
import com.zenbevex.nucleo.utils.rx.apihandler.genericErrorHandler
import com.zenbevex.nucleo.utils.rx.operators.singleApiError
import io.reactivex.Single
import okhttp3.MediaType
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import retrofit2.Response
import java.net.SocketTimeoutException

@RunWith(RobolectricTestRunner::class)
class ApiErrorRulesTest {

    private fun failureOf(throwable: Throwable, onMainThread: Boolean = true): Result.Failure {
        val liveData = MutableLiveData<Result<String>>()
        // LiveData's setValue is only for the main thread, so the off-thread case passes only if
        // the handler posts its value. join waits for that thread, and idleUntil then lets the
        // main looper deliver the value.
        if (onMainThread) genericErrorHandler(throwable, liveData)
        else Thread { genericErrorHandler(throwable, liveData) }.apply { start() }.join()
        AppTestSupport.idleUntil { liveData.value != null }
        return liveData.value as Result.Failure
    }

    @Test
    fun okAnswerWithoutBodyIsAnErrorAndMessagesFollowTheFault() {
        // Response.success(null) has code 200 and a null body, and test() subscribes so the error
        // can be asserted.
        Single.just(Response.success<String>(null)).lift(singleApiError<String>()).test()
            .assertError { it is HttpException && it.code() == 200 }

        val plain = ResponseBody.create(MediaType.get("text/html"), "<h1>Bad gateway</h1>")
        val http = HttpException(Response.error<String>(502, plain))
        // The message is built from the status code and the response message, which Retrofit's
        // Response.error sets to "Response.error()". The HTML body plays no part in it.
        assertEquals("Server error 502: Response.error()", failureOf(http).message)
        val timeout = failureOf(SocketTimeoutException("read timed out"), onMainThread = false)
        // A timeout keeps its original throwable but gets a fixed, user-facing message.
        assertTrue(timeout.throwable is SocketTimeoutException)
        assertEquals("The connection timed out, please try again", timeout.message)
        // Any other exception passes its own message through unchanged.
        assertEquals("boom", failureOf(IllegalStateException("boom")).message)
    }
}
