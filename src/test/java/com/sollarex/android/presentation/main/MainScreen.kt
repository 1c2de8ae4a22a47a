package com.sollarex.android.presentation.main

import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.kennyc.view.MultiStateView
import com.sollarex.android.AppTestSupport
import com.sollarex.android.R
import com.sollarex.android.util.isFullScreen
import com.sollarex.android.util.player
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CountDownLatch

/** The main screen opened with a saved token (optionally with the API behind a [Proxy]) and helpers to read it. */
object MainScreen {

    private var open: ActivityController<MainActivity>? = null

    fun launch(proxy: Proxy? = null): MainActivity {
        close()
        AppTestSupport.startServer()
        proxy?.let { AppTestSupport.useBaseUrl(it.url) }
        AppTestSupport.signIn()
        // The player and full-screen flag are app-wide; an earlier test's activity may have left them set.
        player = null
        isFullScreen = false
        return Robolectric.buildActivity(MainActivity::class.java).setup().also { open = it }.get()
    }

    /** Ends the screen, so that its view models drop what still arrives for them. */
    fun close() {
        open?.pause()?.stop()?.destroy()
        open = null
    }

    inline fun <reified F : Fragment> MainActivity.tab(): F = supportFragmentManager.fragments.filterIsInstance<F>().first()

    fun started(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    fun state(root: View, id: Int) = root.findViewById<MultiStateView>(id).viewState

    /** The text of a view inside the view of a MultiStateView's state. */
    fun stateText(root: View, id: Int, state: Int, textId: Int) =
        root.findViewById<MultiStateView>(id).getView(state).findViewById<TextView>(textId).text.toString()

    fun retry(root: View, id: Int) = root.findViewById<MultiStateView>(id).getView(MultiStateView.VIEW_STATE_ERROR)
        .findViewById<View>(R.id.btn_error).performClick()

    /** A pull-to-refresh gesture: the layout's listener is told to refresh. */
    fun pull(root: View, id: Int) {
        val field = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (field.get(root.findViewById(id)) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    /** Row [position] of the list, bound into a fresh holder (rows off screen are not laid out). */
    @Suppress("UNCHECKED_CAST")
    fun row(list: RecyclerView, position: Int): View {
        val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        val holder = adapter.createViewHolder(list, adapter.getItemViewType(position))
        adapter.bindViewHolder(holder, position)
        return holder.itemView
    }

    fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    fun answer(code: Int, body: String): MockResponse =
        MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(body)

    fun list(items: String = "") = answer(200, """{"resultCode":true,"resultMessage":"Success","item":[$items]}""")

    fun fail(message: String = "Boom") = answer(500, """{"resultCode":false,"resultMessage":"$message"}""")
}

/**
 * A server in front of the stand-in API: a request whose path and form (as "path?form&") contain a key of
 * [answers] gets that answer, one containing a key of [held] waits for [release]; the rest are passed on.
 */
class Proxy : Dispatcher() {
    val answers = ConcurrentHashMap<String, MockResponse>()
    val held: MutableSet<String> = ConcurrentHashMap.newKeySet()
    val seen = ConcurrentLinkedQueue<String>()
    private val gate = CountDownLatch(1)
    private val client = OkHttpClient()
    private val server = MockWebServer().apply { setDispatcher(this@Proxy); start() }
    val url: String = server.url("/").toString()

    fun release() = gate.countDown()

    fun close() {
        release()
        server.shutdown()
    }

    override fun dispatch(request: RecordedRequest): MockResponse {
        val body = request.body.readByteArray()
        val key = request.path + "?" + String(body) + "&"
        seen += key
        if (held.any { it in key }) gate.await()
        answers.entries.firstOrNull { it.key in key }?.let { return it.value }
        val headers = request.headers.newBuilder().removeAll("Host").removeAll("Content-Length").removeAll("Accept-Encoding").build()
        val forward = Request.Builder().url("https://api.media-service.example" + request.path).headers(headers).method(request.method,
            if (request.method == "GET") null else RequestBody.create(MediaType.parse(request.getHeader("Content-Type") ?: ""), body))
        client.newCall(forward.build()).execute().use {
            return MockResponse().setResponseCode(it.code()).setHeader("Content-Type", "application/json").setBody(Buffer().write(it.body()!!.bytes()))
        }
    }
}
