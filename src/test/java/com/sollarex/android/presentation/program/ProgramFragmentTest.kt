/*
 * Drives ProgramFragment inside the main screen through the MainScreen helpers. The first test
 * checks the category sections, the see-more navigation, the ordering of sections pushed straight
 * into the view model, and refresh. The second uses a Proxy that fails the category request, then
 * checks the error row and that retry and refresh clear it. The adapter holds a header row
 * followed by a row of videos for each category, so an item count of 8 means four sections.
 */
package com.sollarex.android.presentation.program

import android.support.v7.widget.RecyclerView
import android.view.View
import com.kennyc.view.MultiStateView.VIEW_STATE_CONTENT
import com.kennyc.view.MultiStateView.VIEW_STATE_ERROR
import com.sollarex.android.AppTestSupport.idleUntil
import com.sollarex.android.R
import com.sollarex.android.domain.category.model.Category
import com.sollarex.android.domain.category.model.Video
import com.sollarex.android.presentation.main.MainScreen
import com.sollarex.android.presentation.main.MainScreen.fail
import com.sollarex.android.presentation.main.MainScreen.pull
import com.sollarex.android.presentation.main.MainScreen.retry
import com.sollarex.android.presentation.main.MainScreen.row
import com.sollarex.android.presentation.main.MainScreen.started
import com.sollarex.android.presentation.main.MainScreen.state
import com.sollarex.android.presentation.main.MainScreen.tab
import com.sollarex.android.presentation.main.MainScreen.text
import com.sollarex.android.presentation.main.Proxy
import com.sollarex.android.presentation.program.programdetail.ProgramDetailActivity
import com.zenbevex.nucleo.data.Result
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProgramFragmentTest {
    /**
     * Held in a field so that close() shuts it down even when the test fails midway.
     */
    private var proxy: Proxy? = null

    @After
    fun close() {
        MainScreen.close()
        proxy?.close()
    }

    /**
     * Every identifying field is set from the name, so two categories with different names never
     * collide as keys in the map fed to the view model.
     */
    private fun category(name: String) = Category(name = name, id = name, slug = name, languageName = "", languageCode = "")

    /** Each section's header title, and the layout of the first entry in the row under it. */
    private fun sections(list: RecyclerView) = (0 until list.adapter!!.itemCount step 2).map {
        // Steps by two because headers and their video rows alternate. Position it is the header,
        // and it + 1 is the nested list whose first item's view type tells a filled row from an
        // empty one.
        text(row(list, it), R.id.tvTitleHeader) to row(list, it + 1).findViewById<RecyclerView>(R.id.rvSubProgram).adapter!!.getItemViewType(0)
    }

    @Test
    fun showsEachCategoryAsASectionInTurn() {
        val main = MainScreen.launch()
        val program = main.tab<ProgramFragment>()
        val list = program.view!!.findViewById<RecyclerView>(R.id.rvProgram)
        idleUntil { list.adapter!!.itemCount == 8 }
        assertEquals(listOf("Tanggap Bencana", "Air Bersih", "Pangan", "Kisah Inspiratif"), sections(list).map { it.first })
        // Under each header, a row listing the category's videos.
        assertEquals(3, row(list, 1).findViewById<RecyclerView>(R.id.rvSubProgram).adapter!!.itemCount)
        val header = row(list, 2)
        // Position 2 is the header of the second section, so the detail screen must receive the
        // "Air Bersih" category under "key_category".
        header.findViewById<View>(R.id.btnSeeMoreHeader).performClick()
        started()!!.let {
            assertEquals(ProgramDetailActivity::class.java.name, it.component!!.className)
            assertEquals("Air Bersih", it.getParcelableExtra<Category>("key_category")!!.name)
        }

        // Sections are sorted by name length, then name; a category without videos gets the empty row.
        val video = Video(title = "A video", urlShare = "")
        // Setting the LiveData value skips the network, and the new sections are appended after
        // the four loaded ones, which is why drop(4) is used below. Trace of the ordering by
        // length, then name: Zed (3) and Air (3) come first as Air, Zed; Awan (4) and Bumi (4)
        // follow as Awan, Bumi.
        program.categoryViewModel.videosByCategory.value = Result.success(hashMapOf(
            category("Zed") to listOf(video), category("Bumi") to listOf(video), category("Awan") to emptyList(), category("Air") to listOf(video)))
        val filled = R.layout.item_content_sub_program
        assertEquals(listOf("Air" to filled, "Zed" to filled, "Awan" to R.layout.item_video_empty, "Bumi" to filled), sections(list).drop(4))

        // Refresh starts over from the first category.
        pull(program.view!!, R.id.srlProgram)
        // The pull empties the list at once, before the reload fills it again.
        assertEquals(0, list.adapter!!.itemCount)
        idleUntil { list.adapter!!.itemCount == 8 }
        assertEquals("Tanggap Bencana", sections(list)[0].first)
    }

    @Test
    fun aFailureAddsTheErrorRowAndRefreshStartsOver() {
        val proxy = Proxy().also { proxy = it }
        // Every request whose path matches this key is answered with a failure carrying this
        // message.
        proxy.answers["category/list"] = fail("Categories are down")
        val main = MainScreen.launch(proxy)
        val view = main.tab<ProgramFragment>().view!!
        val list = view.findViewById<RecyclerView>(R.id.rvProgram)
        idleUntil { state(view, R.id.msvPrograms) == VIEW_STATE_ERROR }
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals("Categories are down", MainScreen.stateText(view, R.id.msvPrograms, VIEW_STATE_ERROR, R.id.tv_message))
        // The list also gets a single error row, whose text is the HTTP status rather than the
        // server's message shown in the state view.
        assertEquals(R.layout.layout_error, list.adapter!!.getItemViewType(0))
        assertEquals("HTTP 500 Server Error", text(row(list, 0), R.id.tv_error))
        // A retry that fails again shows one error row, and one that succeeds none.
        retry(view, R.id.msvPrograms)
        // Requires an item count of exactly 1, so a second failure must replace the error row
        // rather than add another.
        idleUntil { state(view, R.id.msvPrograms) == VIEW_STATE_ERROR && list.adapter!!.itemCount == 1 }
        // With no answers left, requests pass through and the next retry succeeds.
        proxy.answers.clear()
        retry(view, R.id.msvPrograms)
        idleUntil { list.adapter!!.itemCount == 8 }
        assertEquals(R.layout.item_header_program, list.adapter!!.getItemViewType(0))
        // A refresh after recovery must keep the content state, with headers and no error row at
        // the top.
        pull(view, R.id.srlProgram)
        idleUntil { list.adapter!!.itemCount == 8 }
        assertEquals(VIEW_STATE_CONTENT, state(view, R.id.msvPrograms))
        assertEquals(R.layout.item_header_program, list.adapter!!.getItemViewType(0))
    }
}
