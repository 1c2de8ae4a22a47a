package com.sollarex.android.presentation.news.popular

import android.os.Looper
import android.support.v7.widget.RecyclerView
import com.kennyc.view.MultiStateView.VIEW_STATE_CONTENT
import com.kennyc.view.MultiStateView.VIEW_STATE_ERROR
import com.sollarex.android.AppTestSupport.idleUntil
import com.sollarex.android.R
import com.sollarex.android.presentation.main.MainScreen
import com.sollarex.android.presentation.main.MainScreen.fail
import com.sollarex.android.presentation.main.MainScreen.list
import com.sollarex.android.presentation.main.MainScreen.pull
import com.sollarex.android.presentation.main.MainScreen.retry
import com.sollarex.android.presentation.main.MainScreen.row
import com.sollarex.android.presentation.main.MainScreen.state
import com.sollarex.android.presentation.main.MainScreen.tab
import com.sollarex.android.presentation.main.MainScreen.text
import com.sollarex.android.presentation.main.Proxy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PopularFragmentTest {
    private val proxy = Proxy()

    @After
    fun close() {
        MainScreen.close()
        proxy.close()
    }

    private fun pages() = proxy.seen.filter { "is_popular=1&" in it }.map { it.substringAfter("limit/").substringBefore("?") }

    @Test
    fun headlineThenPagesOfTenUntilAnEmptyPage() {
        proxy.answers["limit/10/20?"] = list("""{"id":"201","title":"Page two","created_at":"2024-05-13 10:00:00"}""")
        proxy.answers["limit/20/30?"] = list()
        val view = MainScreen.launch(proxy).tab<PopularFragment>().view!!
        val list = view.findViewById<RecyclerView>(R.id.rvPopular)
        // The most viewed video as headline, then a section header and the other six.
        idleUntil { list.adapter!!.itemCount == 8 }
        assertEquals("Banjir bandang Garut", text(row(list, 0), R.id.tvTiltleHeadline))
        assertEquals(view.context.getString(R.string.label_video_popular), text(row(list, 1), R.id.tvHeaderPopular))
        assertEquals("Gempa Cianjur: hari pertama", text(row(list, 2), R.id.tvTitlePopular))

        // Kept at the end, the list asks for the next ten at a time (the section gains the page) until a page is
        // empty; then scrolling asks for nothing more. Pages are held while the list lays out its loading row.
        // (The loading row counts as growth, so a page asked for before the empty one came back may trail it.)
        proxy.held += listOf("limit/10/20?", "limit/20/30?")
        idleUntil { list.scrollBy(0, 100_000); "10/20" in pages() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        proxy.release()
        idleUntil { list.scrollBy(0, 100_000); "20/30" in pages() && list.adapter!!.itemCount == 9 && list.adapter!!.getItemViewType(8) != R.layout.item_loadmore }
        repeat(5) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }
        val asked = pages()
        assertEquals(listOf("0/10", "0/10", "10/20", "20/30"), asked.sorted().take(4))
        list.scrollBy(0, -100_000)
        list.scrollBy(0, 100_000)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(asked, pages())
        assertEquals(9, list.adapter!!.itemCount)
        assertEquals("Page two", text(row(list, 8), R.id.tvTitlePopular))

        // Refresh starts again from the first page.
        pull(view, R.id.srlPopular)
        idleUntil { pages().size == asked.size + 1 && state(view, R.id.msvPopular) == VIEW_STATE_CONTENT }
        assertEquals("0/10", pages().last())
        assertEquals(8, list.adapter!!.itemCount)
    }

    @Test
    fun aFailedFirstPageShowsTheErrorWithRetry() {
        proxy.answers["is_popular=1&"] = fail()
        val view = MainScreen.launch(proxy).tab<PopularFragment>().view!!
        idleUntil { state(view, R.id.msvPopular) == VIEW_STATE_ERROR }
        proxy.answers.clear()
        retry(view, R.id.msvPopular)
        idleUntil { state(view, R.id.msvPopular) == VIEW_STATE_CONTENT }
        assertEquals(8, view.findViewById<RecyclerView>(R.id.rvPopular).adapter!!.itemCount)
    }
}
