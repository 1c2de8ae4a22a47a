package com.sollarex.android

import android.os.Looper
import com.sollarex.android.base.ActHumanityApplication
import com.sollarex.android.di.BASE_URL
import com.sollarex.stubserver.StubServer
import org.koin.android.ext.android.startKoin
import org.koin.dsl.module.module
import org.koin.standalone.StandAloneContext
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Shared by the tests: the stand-in server up, and the main looper run while the app's background work lands. */
object AppTestSupport {

    fun startServer() = StubServer.start()

    /** Restarts the app's Koin modules with the API base URL replaced by [url] (a test's own server). */
    fun useBaseUrl(url: String) {
        val app = RuntimeEnvironment.getApplication() as ActHumanityApplication
        app.startKoin(app, app.getDefinedModules().map { m -> { m().apply { definitions.removeAll { it.name == BASE_URL } } } } +
            module { single(BASE_URL) { url } })
    }

    /** A definition from the app's running Koin container. */
    inline fun <reified T : Any> get(name: String = ""): T = StandAloneContext.koinContext.resolve(T::class, name)

    /** Saves an access token as the splash screen does, through the app's own auth use case. */
    fun signIn() {
        get<com.sollarex.android.domain.auth.AuthUseCase>().getAccessToken("sollarex", "YOUR_PASSWORD").blockingGet()
    }

    /** A local server giving every request the same answer, with the app's API base URL pointed at it. */
    fun answering(code: Int, body: String) = okhttp3.mockwebserver.MockWebServer().apply {
        setDispatcher(object : okhttp3.mockwebserver.Dispatcher() {
            override fun dispatch(request: okhttp3.mockwebserver.RecordedRequest) =
                okhttp3.mockwebserver.MockResponse().setResponseCode(code).setBody(body)
        })
        start()
        useBaseUrl(url("/").toString())
    }

    /** Runs the looper until [server]'s requests, each told by [describe], include every one of [expected]. */
    fun awaitRequests(server: okhttp3.mockwebserver.MockWebServer, expected: List<String>, describe: (okhttp3.mockwebserver.RecordedRequest) -> String) {
        val seen = mutableSetOf<String>()
        idleUntil {
            generateSequence { server.takeRequest(0, java.util.concurrent.TimeUnit.MILLISECONDS) }.forEach { seen += describe(it) }
            seen.containsAll(expected)
        }
    }

    /** A localhost URL on which nothing listens (for network faults). */
    fun closedPortUrl() = "http://localhost:${java.net.ServerSocket(0).use { it.localPort }}/"

    /** Runs the main looper (and its clock) until [condition] holds; fails after [timeoutMs]. */
    fun idleUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "condition not met in $timeoutMs ms" }
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
    }
}
