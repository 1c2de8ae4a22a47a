/*
 * Opens StaticPageActivity for a SubMenu passed under "submenu", with the server started and a
 * user signed in before each test. It checks that a known page's HTML is rendered as text and that
 * an unknown slug gives "Page not found". It also checks that connection and server errors show an
 * error whose Reload button requests the same page path again.
 */
package com.sollarex.android.presentation.staticpage

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.kennyc.view.MultiStateView
import com.sollarex.android.AppTestSupport
import com.sollarex.android.R
import com.sollarex.android.domain.model.SubMenu
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StaticPageActivityTest {

    @Before
    fun setUp() {
        AppTestSupport.startServer()
        AppTestSupport.signIn()
    }

    private fun open(menu: SubMenu) = Robolectric.buildActivity(StaticPageActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), StaticPageActivity::class.java).putExtra("submenu", menu)).setup().get()

    private fun state(activity: StaticPageActivity) = activity.findViewById<MultiStateView>(R.id.msvStaticPage)

    private fun shown(activity: StaticPageActivity) = state(activity).run { getView(viewState) }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    @Test
    fun pageShownAndUnknownPageNotFound() {
        val terms = open(SubMenu(3, "Terms of use", "terms_of_use"))
        // Waits for the text, since the page loads asynchronously after the activity is set up.
        AppTestSupport.idleUntil { text(terms.window.decorView, R.id.tvContent).contains("Syarat Penggunaan") }
        assertEquals(View.GONE, terms.findViewById<View>(R.id.pbStaticPage).visibility)
        // The content is rendered from HTML, so no raw tag may remain in the text.
        assertTrue(!text(terms.window.decorView, R.id.tvContent).contains("<h3>"))

        // The third SubMenu value is the page slug, and this one does not exist on the server.
        val missing = open(SubMenu(5, "About us", "no_such_page"))
        AppTestSupport.idleUntil { state(missing).viewState == MultiStateView.VIEW_STATE_EMPTY }
        assertEquals("Page not found", text(shown(missing), R.id.tv_title))
        assertEquals(View.GONE, missing.findViewById<View>(R.id.pbStaticPage).visibility)
    }

    @Test
    fun errorsOfferReloadOfTheSamePage() {
        // Nothing listens on this port, so the request fails and the title reads "No internet
        // connection".
        AppTestSupport.useBaseUrl(AppTestSupport.closedPortUrl())
        val offline = open(SubMenu(6, "Contact us", "hubungi_kami"))
        AppTestSupport.idleUntil { state(offline).viewState == MultiStateView.VIEW_STATE_ERROR }
        assertEquals("No internet connection", text(shown(offline), R.id.tv_title))

        val server = AppTestSupport.answering(500, "{\"resultCode\":false,\"resultMessage\":\"Down\"}")
        for ((id, page) in listOf(3 to "terms_of_use", 4 to "privacy")) {
            val activity = open(SubMenu(id, page, page))
            AppTestSupport.idleUntil { state(activity).viewState == MultiStateView.VIEW_STATE_ERROR }
            // The path is the page slug, and takeRequest blocks until the first request arrives.
            assertEquals("/$page", server.takeRequest().requestUrl.encodedPath())
            shown(activity).findViewById<TextView>(R.id.btn_error).run { assertEquals("Reload", text); performClick() }
            // With a timeout, takeRequest returns null if Reload sends nothing, and the !! then
            // fails the test.
            assertEquals("/$page", server.takeRequest(10, java.util.concurrent.TimeUnit.SECONDS)!!.requestUrl.encodedPath())
        }
        server.shutdown()
    }
}
