/*
 * Checks SplashScreenActivity's start-up token fetch. On success it subscribes to the "live" and
 * "vod" topics, stores the access token, opens MainActivity with the "key_to_act_tv" flag passed
 * on, and finishes. On failure it shows a no-connection or something-wrong error whose reload
 * button asks again. awaitStarted and assertErrorState poll the looper until the asynchronous
 * request has settled.
 */
package com.sollarex.android.presentation.splash

import android.content.Intent
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.google.firebase.messaging.FirebaseMessaging
import com.kennyc.view.MultiStateView
import com.sollarex.android.AppTestSupport
import com.sollarex.android.R
import com.sollarex.android.domain.auth.AuthUseCase
import com.sollarex.android.presentation.main.MainActivity
import com.zenbevex.nucleo.data.PreferenceManager
import okhttp3.HttpUrl
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SplashScreenActivityTest {

    /**
     * A getter, so each use reads the current application object.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Waits until a launch is recorded, then takes it, so a later check sees only newer launches.
     */
    private fun awaitStarted(): Intent {
        AppTestSupport.idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun subscribesTopicsSavesTokenAndOpensMainPassingFlag() {
        AppTestSupport.startServer()
        (FirebaseMessaging::class.java.getDeclaredField("topics").apply { isAccessible = true }
            .get(FirebaseMessaging.getInstance()) as MutableSet<*>).clear()
        val controller = Robolectric.buildActivity(SplashScreenActivity::class.java,
            Intent(app, SplashScreenActivity::class.java).putExtra("key_to_act_tv", true)).setup()
        assertEquals(setOf("/topics/live", "/topics/vod"), FirebaseMessaging.getInstance().subscribedTopics)
        val next = awaitStarted()
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(next.getBooleanExtra("key_to_act_tv", false))
        assertTrue(AppTestSupport.get<PreferenceManager>().getString("access_token").isNotEmpty())
        assertTrue(controller.get().isFinishing)
    }

    @Test
    fun failureShowsNoConnectionOrSomethingWrongAndReloadAsksAgain() {
        // A port with nothing listening makes the request fail to connect, which the screen shows
        // as no internet connection.
        val url = AppTestSupport.closedPortUrl()
        AppTestSupport.useBaseUrl(url)
        val activity = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        val msv = activity.findViewById<MultiStateView>(R.id.msvSplashScreen)
        assertErrorState(msv, R.string.label_no_internet_connection, R.string.message_error_no_internet_connection,
            R.drawable.ic_img_error_no_connection)

        MockWebServer().use { server ->
            server.start(HttpUrl.get(url).port())
            // An HTTP 500 gives the something-wrong error, and no activity is started.
            server.enqueue(MockResponse().setResponseCode(500))
            reload(msv)
            assertErrorState(msv, R.string.label_something_wrong, R.string.message_error_recheck_soon,
                R.drawable.ic_img_error_something_wrong)
            assertNull(shadowOf(app).peekNextStartedActivity())

            server.enqueue(MockResponse().setBody("""{"accesstoken":"tok-2","resultCode":true}"""))
            reload(msv)
            assertEquals(MainActivity::class.java.name, awaitStarted().component!!.className)
            assertEquals("tok-2", AppTestSupport.get<PreferenceManager>().getString("access_token"))
            // Two requests: the reload that got the 500 and the one that succeeded.
            assertEquals(2, server.requestCount)

            // A request chained straight after the token fetch already reads the new token.
            server.enqueue(MockResponse().setBody("""{"accesstoken":"tok-3","resultCode":true}"""))
            // The map runs after getAccessToken, so reading "tok-3" there shows the token is
            // stored before the result goes downstream.
            assertEquals("tok-3", AppTestSupport.get<AuthUseCase>().getAccessToken("sollarex", "YOUR_PASSWORD")
                .map { AppTestSupport.get<PreferenceManager>().getString("access_token") }.blockingGet())
        }
    }

    private fun reload(msv: MultiStateView) {
        val button = msv.getView(MultiStateView.VIEW_STATE_ERROR)!!.findViewById<Button>(R.id.btn_error)
        // Also checks the button is labelled with the reload action.
        assertEquals(app.getString(R.string.action_reload), button.text.toString())
        button.performClick()
    }

    private fun assertErrorState(msv: MultiStateView, label: Int, message: Int, icon: Int) {
        val view = { msv.getView(MultiStateView.VIEW_STATE_ERROR) }
        // Waits for the matching title, not just the error state, since after a reload the state
        // may still be error with the previous failure's title.
        AppTestSupport.idleUntil {
            msv.viewState == MultiStateView.VIEW_STATE_ERROR && view()?.findViewById<TextView>(R.id.tv_title)?.text?.toString() == app.getString(label)
        }
        assertEquals(app.getString(message), view()!!.findViewById<TextView>(R.id.tv_message).text.toString())
        // Drawables are compared by constant state, because two loads of one resource are separate
        // objects.
        assertEquals(app.resources.getDrawable(icon).constantState,
            view()!!.findViewById<ImageView>(R.id.img_error).drawable.constantState)
    }
}
