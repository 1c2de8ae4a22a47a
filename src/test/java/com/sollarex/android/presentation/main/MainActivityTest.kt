/*
 * Robolectric tests of the main activity's shell, run against the test server started by
 * AppTestSupport. The first test signs in, opens the activity and drives its parts: the language,
 * marquee and live badge that arrive from separate requests, the bottom navigation and the pager
 * it moves, the drawer rows and header buttons that start other screens, and the back key. The
 * second test puts a Proxy in front of the API so that channel requests can be held. It then
 * switches the language from the spinner and checks that the locale is saved, that the pages are
 * rebuilt behind a dialog, that the open tab survives and that Arabic turns the layout right to
 * left.
 */
package com.sollarex.android.presentation.main

import android.app.Dialog
import android.content.Intent
import android.support.design.widget.BottomNavigationView
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import com.sollarex.android.AppTestSupport
import com.sollarex.android.R
import com.sollarex.android.data.auth.AuthRepository
import com.sollarex.android.domain.humanityvideo.HumanityVideoUseCase
import com.sollarex.android.presentation.language.LanguageViewModel
import com.sollarex.android.presentation.notification.NotificationActivity
import com.sollarex.android.presentation.reuseableviews.SwipeableViewPager
import com.sollarex.android.presentation.search.SearchActivity
import com.sollarex.android.presentation.staticpage.StaticPageActivity
import com.sollarex.android.util.helper.LocaleHelper
import com.zenbevex.nucleo.data.Result
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.viewmodel.ext.android.getViewModel
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h720dp")
class MainActivityTest {

    /**
     * Read on each access; shadowOf(app) keeps the queue of intents started from the application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    private fun launchMain(): MainActivity {
        AppTestSupport.startServer()
        // blockingGet waits for the token request to finish, so the activity is built only after
        // sign-in has completed.
        AppTestSupport.get<AuthRepository>().getAccessToken("sollarex", "YOUR_PASSWORD").blockingGet()
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /**
     * nextStartedActivity removes the intent from the shadow's queue, so each click's intent is
     * read exactly once.
     */
    private fun clickStarts(view: View): Intent {
        view.performClick()
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun shellHasDrawerMenuTabsMarqueeButtonsAndFetchesLanguages() {
        val main = launchMain()
        val language = getViewModel(main, LanguageViewModel::class.java).language
        val marquee = main.findViewById<TextView>(R.id.tvHeadlineRunningText)
        val badge = main.findViewById<View>(R.id.imgLive)
        // The language, the marquee text and the live badge come from separate requests, so the
        // test idles until all three have arrived.
        AppTestSupport.idleUntil { language.value is Result.Success && marquee.text.isNotEmpty() && badge.visibility == View.VISIBLE }
        assertEquals(1, (language.value as Result.Success).data.id)
        // Each headline is prefixed with one tab and followed by four, in the order the server
        // lists them.
        assertEquals("\t Siaran langsung penyaluran bantuan setiap pukul 19.00 WIB\t\t\t\t" +
            "\t Kapal kemanusiaan berangkat ke Sulawesi Tengah\t\t\t\t", marquee.text.toString())
        // A TextView marquee only scrolls while the view is selected.
        assertTrue(marquee.isSelected)

        val bnv = main.findViewById<BottomNavigationView>(R.id.bnvMain)
        val pager = main.findViewById<SwipeableViewPager>(R.id.vpMain)
        assertEquals(4, bnv.menu.size())
        assertEquals(4, pager.adapter!!.count)
        // The activity opens on page 3, the live tab, because the channel is live.
        assertEquals(3, pager.currentItem)
        bnv.selectedItemId = R.id.menuProgram
        // Selecting a menu item moves the pager: the program item is page 1.
        assertEquals(1, pager.currentItem)
        badge.performClick()
        assertEquals(R.id.menuTvLive, bnv.selectedItemId)
        assertEquals(3, pager.currentItem)
        val down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0)
        // Swiping is switched off, so neither interception nor the pager's own touch handling
        // consumes a down event.
        assertFalse(pager.onInterceptTouchEvent(down) || pager.onTouchEvent(down))

        val rows = main.findViewById<RecyclerView>(R.id.rvListMenuAct)
        // The drawer's seven rows are bound asynchronously, so the test waits for them before
        // clicking.
        AppTestSupport.idleUntil { rows.childCount == 7 }
        val opened = (0 until 7).map { clickStarts(rows.getChildAt(it)) }
        // The first three rows open three distinct https links with ACTION_VIEW, and the remaining
        // four open StaticPageActivity.
        assertTrue(opened.take(3).all { it.action == Intent.ACTION_VIEW && it.data!!.scheme == "https" })
        assertEquals(3, opened.take(3).map { it.data }.toSet().size)
        assertTrue(opened.drop(3).all { it.component!!.className == StaticPageActivity::class.java.name })
        assertEquals(SearchActivity::class.java.name, clickStarts(main.findViewById(R.id.btnSearch)).component!!.className)
        assertEquals(NotificationActivity::class.java.name, clickStarts(main.findViewById(R.id.btnNotif)).component!!.className)

        val drawer = main.findViewById<DrawerLayout>(R.id.drawer)
        drawer.openDrawer(Gravity.START, false)
        // While the drawer is open, back only starts closing it and does not finish the activity.
        main.onBackPressed()
        assertFalse(main.isFinishing)
        // The drawer closes with an animation, so computeScroll is called on each check to step it
        // to the end.
        AppTestSupport.idleUntil { drawer.computeScroll(); !drawer.isDrawerOpen(Gravity.START) }
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun languageSpinnerSavesLocaleRebuildsBehindDialogAndArabicTurnsRtl() {
        // The proxy lets the test hold the channel requests of the rebuilt pages until the screen
        // is closed.
        val proxy = Proxy()
        val main = MainScreen.launch(proxy)
        val spinner = main.findViewById<Spinner>(R.id.spnLanguage)
        val pager = main.findViewById<SwipeableViewPager>(R.id.vpMain)
        val bnv = main.findViewById<BottomNavigationView>(R.id.bnvMain)
        assertEquals(3, spinner.adapter.count)

        // choose checks that the locale is saved before the rebuild, that the pager stays hidden
        // while the dialog shows, and that a new adapter instance backs it once the dialog closes.
        fun choose(position: Int, code: String) {
            val pages = pager.adapter
            spinner.setSelection(position)
            AppTestSupport.idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
            assertEquals(code, LocaleHelper.getLocale(main))
            assertEquals(View.GONE, pager.visibility)
            val dialog: Dialog = ShadowDialog.getLatestDialog()
            AppTestSupport.idleUntil { !dialog.isShowing }
            assertEquals(View.VISIBLE, pager.visibility)
            assertNotSame(pages, pager.adapter)
            assertEquals(4, bnv.menu.size())
        }

        val rows = main.findViewById<RecyclerView>(R.id.rvListMenuAct)
        // The first tab title and the first drawer row are both read from resources, so they
        // change with the language.
        fun texts() = listOf(bnv.menu.getItem(0).title.toString(),
            rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tvSubMenu).text.toString())
        // The channel must have loaded before the tab is changed, or its live state could move the
        // pager afterwards.
        AppTestSupport.idleUntil { main.findViewById<View>(R.id.imgLive).visibility == View.VISIBLE }
        bnv.selectedItemId = R.id.menuPopular
        // The rebuilt pages' channel requests wait, so that only the rebuild sets the tab and the live icon.
        proxy.held += "channel/list"
        choose(1, "en")
        // The open tab keeps its menu item, and the live tab its live icon.
        assertEquals(2 to R.id.menuPopular, pager.currentItem to bnv.selectedItemId)
        // Drawables are compared by constantState, since each load returns a new instance.
        assertEquals(main.resources.getDrawable(R.drawable.ic_navbar_livenotice_tv).constantState, bnv.menu.findItem(R.id.menuTvLive).icon.constantState)
        assertEquals(View.LAYOUT_DIRECTION_LTR, main.window.decorView.layoutDirection)
        val english = texts()
        // A video detail fetched after the switch comes back with its English title.
        assertEquals("Cianjur earthquake: day one",
            AppTestSupport.get<HumanityVideoUseCase>().getDetailVideo("101").blockingGet().title)
        choose(2, "ar")
        assertEquals(View.LAYOUT_DIRECTION_RTL, main.window.decorView.layoutDirection)
        // The tab and the drawer row are read again in the new language.
        AppTestSupport.idleUntil { rows.findViewHolderForAdapterPosition(0) != null }
        texts().zip(english).forEach { (arabic, english) -> assertNotEquals(english, arabic) }
        // The activity is closed before the proxy, and proxy.close releases the held channel
        // requests so that the server can shut down.
        MainScreen.close()
        proxy.close()
    }
}
