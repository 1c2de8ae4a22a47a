/*
 * Checks the app's networking as Koin wires it: the client's interceptors, the headers on requests
 * to a local MockWebServer, and how LanguageViewModel reports a success, an HTTP error and a
 * network fault. Each call goes through the view model, so the request passes Retrofit, the
 * interceptors and the error handler before the result is read.
 */
package com.sollarex.android.di

import com.chuckerteam.chucker.api.ChuckerInterceptor
import com.sollarex.android.AppTestSupport
import com.sollarex.android.data.lib.HeaderInterceptor
import com.sollarex.android.data.lib.ParameterInterceptor
import com.sollarex.android.presentation.language.LanguageViewModel
import com.zenbevex.nucleo.data.PreferenceManager
import com.zenbevex.nucleo.data.Result
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class ApiModuleTest {

    /**
     * Runs the main looper until the LiveData holds Success or Failure. An Empty result would
     * never satisfy the check, and idleUntil then fails after its 10 s default.
     */
    private fun fetchLanguage(): Result<*> {
        val viewModel = AppTestSupport.get<LanguageViewModel>()
        viewModel.getLanguage()
        AppTestSupport.idleUntil { viewModel.language.value.let { it is Result.Success || it is Result.Failure } }
        return viewModel.language.value!!
    }

    @Test
    fun callsGoThroughKoinClientWithHeadersAndFailuresCarryMessage() {
        // Compares classes only, so the check covers the presence of each interceptor but not
        // their order.
        val kinds = AppTestSupport.get<OkHttpClient>().interceptors().map { it.javaClass }
        assertTrue(kinds.containsAll(listOf(ChuckerInterceptor::class.java, HeaderInterceptor::class.java, ParameterInterceptor::class.java)))

        MockWebServer().use { server ->
            AppTestSupport.useBaseUrl(server.url("/").toString())
            // MockWebServer serves responses in enqueue order: the first fetch gets the success
            // and the second gets the 503.
            server.enqueue(MockResponse().setBody("""{"item":{"id":2},"resultCode":true}"""))
            server.enqueue(MockResponse().setResponseCode(503).setBody("""{"resultCode":false,"resultMessage":"Maintenance"}"""))
            assertTrue(fetchLanguage() is Result.Success)
            val first = server.takeRequest()
            assertEquals("application/json", first.getHeader("Content-Type"))
            // No token has been saved yet, so HeaderInterceptor leaves Auth-Token out while the
            // Content-Type header is still sent.
            assertNull(first.getHeader("Auth-Token"))

            // HeaderInterceptor reads the token on every request, so saving it now changes the
            // second call without rebuilding the client.
            AppTestSupport.get<PreferenceManager>().saveString("access_token", "tok-1")
            val failure = fetchLanguage() as Result.Failure
            assertEquals("tok-1", server.takeRequest().getHeader("Auth-Token"))
            assertTrue(failure.throwable is HttpException)
            // resultMessage is not blank, so it becomes the message. An empty 503 body would give
            // the "Server error 503: …" text instead.
            assertEquals("Maintenance", failure.message)
        }

        // A connection to a port with no listener is refused. That arrives as an IOException
        // rather than a SocketTimeoutException, so the no-internet message applies.
        AppTestSupport.useBaseUrl(AppTestSupport.closedPortUrl())
        val fault = fetchLanguage() as Result.Failure
        assertTrue(fault.throwable is IOException)
        assertEquals("No internet connection, please check your network", fault.message)
    }
}
