/*
 * Fills in SearchActivity's title, popular checkbox, program chip and date range, then checks the
 * SearchVideoHumanityRequest passed to the results screen. It then opens SearchResultActivity with
 * that same intent. The chips load from the server, and at most one can be selected at a time.
 */
package com.sollarex.android.presentation.search

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.sollarex.android.AppTestSupport
import com.sollarex.android.R
import com.sollarex.android.domain.humanityvideo.model.request.SearchVideoHumanityRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {

    @Test
    fun filterChipsAndDatesOpenTheMatchingResults() {
        AppTestSupport.startServer()
        AppTestSupport.signIn()
        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        val chips = activity.findViewById<RecyclerView>(R.id.rvPrograms)
        AppTestSupport.idleUntil { chips.adapter?.itemCount == 4 }
        // Measures and lays out again on each call, since a click can rebind rows and leave the
        // earlier view holders stale.
        fun chip(i: Int) = chips.run { measure(0, 0); layout(0, 0, 900, 600); findViewHolderForAdapterPosition(i)!!.itemView }
        fun selected() = (0 until 4).filter { chip(it).findViewById<View>(R.id.programContainer).isSelected }

        // The spaces are trimmed, so the request carries "a".
        activity.findViewById<EditText>(R.id.edtTitle).setText(" a ")
        activity.findViewById<CheckBox>(R.id.cbIsPopular).isChecked = true
        chip(1).performClick()
        assertEquals(listOf(1), selected())
        // Selecting another chip clears the first, and a second click on the same chip clears it.
        // The final click leaves chip 2, "Pangan", selected.
        chip(2).performClick()
        assertEquals(listOf(2), selected())
        chip(2).performClick()
        assertEquals(emptyList<Int>(), selected())
        chip(2).performClick()
        for ((button, day) in listOf(R.id.btnStartPublishedDate to 1, R.id.btnEndPublishedDate to 30)) {
            activity.findViewById<View>(button).performClick()
            (ShadowDialog.getLatestDialog() as DatePickerDialog).run {
                // DatePicker months count from zero, so month 3 appears as "04" in the request's
                // date strings.
                updateDate(2024, 3, day)
                getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            }
            // Runs the main looper so the dialog's date listener is delivered before the next
            // button is used.
            shadowOf(Looper.getMainLooper()).idle()
        }
        activity.findViewById<View>(R.id.btnSearch).performClick()

        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val params = intent.getParcelableExtra<SearchVideoHumanityRequest>("param_search")!!
        // The checkbox is sent as the string "1", not as a boolean.
        assertEquals(listOf("a", "1", "Pangan"), listOf(params.title, params.isPopular, params.program))
        assertTrue(params.dateFrom, params.dateFrom.startsWith("2024-04-01 "))
        assertTrue(params.dateTo, params.dateTo.startsWith("2024-04-30 "))

        // Reusing the captured intent shows the results screen needs nothing beyond the request
        // extra.
        val results = Robolectric.buildActivity(SearchResultActivity::class.java, intent).setup().get()
        AppTestSupport.idleUntil { (results.findViewById<RecyclerView>(R.id.rvResults).adapter?.itemCount ?: 0) == 2 }
        assertEquals("2 results", results.findViewById<TextView>(R.id.tvTotalResult).text.toString())
        assertEquals("a", results.findViewById<TextView>(R.id.tvNameResult).text.toString())
    }
}
