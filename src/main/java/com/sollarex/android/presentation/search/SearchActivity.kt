/*
 * A filter screen that builds one SearchVideoHumanityRequest from the user's inputs and opens
 * SearchResultActivity with it. The base activity's hooks divide the work: initLib registers the
 * category observer, initUI sets up the toolbar and date labels, initAction binds the listeners,
 * and initProcess requests the categories. Every listener writes straight into the shared params
 * object, and the search button sends it as it stands. Both date buttons share one picker dialog,
 * so a flag set just before the dialog opens decides which date the picked value fills.
 */
package com.sollarex.android.presentation.search

import android.app.DatePickerDialog
import android.arch.lifecycle.Observer
import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.view.MenuItem
import com.sollarex.android.R
import com.sollarex.android.base.ActHumanityBaseActivity
import com.sollarex.android.domain.category.model.Category
import com.sollarex.android.domain.humanityvideo.model.request.SearchVideoHumanityRequest
import com.sollarex.android.presentation.adapter.ProgramFilterAdapter
import com.sollarex.android.presentation.news.CategoryViewModel
import com.sollarex.android.presentation.reuseableviews.CustomItemDecoration
import com.sollarex.android.util.emptyString
import com.sollarex.android.util.extentions.getPx
import com.sollarex.android.util.getQueryDateTV
import com.sollarex.android.util.getReadableDate
import com.sollarex.android.util.showDefaultStateSOLLAREX
import com.sollarex.android.util.showEmptyStateSOLLAREX
import com.sollarex.android.util.showErrorStateSOLLAREX
import com.sollarex.android.util.showLoadingStateSOLLAREX
import com.zenbevex.nucleo.data.Result
import com.zenbevex.nucleo.utils.extensions.onClick
import kotlinx.android.synthetic.main.activity_search.*
import org.jetbrains.anko.startActivity
import org.koin.android.viewmodel.ext.android.viewModel
import timber.log.Timber
import java.util.Calendar
import java.util.Date

class SearchActivity : ActHumanityBaseActivity(), ProgramFilterAdapter.OnTvNewsItemClickListener {

    private val categoryViewModel: CategoryViewModel by viewModel()

    override fun getLayoutResource(): Int = R.layout.activity_search

    private val programAdapter: ProgramFilterAdapter by lazy {
        ProgramFilterAdapter(
            this
        )
    }

    companion object {
        fun start(context: Context) = context.startActivity<SearchActivity>()
    }

    /**
     * Filled field by field by the listeners below. Any field the user never touches keeps
     * whatever the constructor gives it.
     */
    private var params: SearchVideoHumanityRequest = SearchVideoHumanityRequest()
    /**
     * Read inside the shared date picker callback: true sends the picked date to dateFrom, false
     * sends it to dateTo. Each date button sets it immediately before calling showDatePicker.
     */
    private var isStartPublishedDate: Boolean = false

    override fun initLib() {
        initObserver()
    }

    override fun initUI() {
        setupToolbar(
            toolbar,
            getString(R.string.title_filter),
            true
        )

        toolbar.setNavigationIcon(R.drawable.ic_appbar_dark_close)

        tvStartPublishedDate.text = getReadableDate(Date())
        tvEndPublishedDate.text = getReadableDate(Date())

    }

    override fun initAction() {
        btnStartPublishedDate.onClick {
            isStartPublishedDate = true
            showDatePicker()
        }

        btnEndPublishedDate.onClick {
            isStartPublishedDate = false
            showDatePicker()
        }

        programAdapter.setOnTvNewsItemClickListener(this)

        btnSearch.onClick {
            validationSearch()
        }

        // A checked box stores "1" in isPopular, and unchecking it clears the field back to an
        // empty string.
        cbIsPopular.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked){
                params.isPopular = "1"
            }else {
                params.isPopular = emptyString()
            }
        }
    }

    override fun initProcess() {
        categoryViewModel.getCategories()
    }


    /**
     * Appends the categories to the adapter and lays them out in a three-column grid, with 5
     * converted through getPx as the spacing on every side.
     */
    private fun showPrograms(datas: List<Category>){
        programAdapter.addAll(datas)

        rvPrograms.apply {
            layoutManager = GridLayoutManager(context, 3)
            adapter = programAdapter
            addItemDecoration(
                CustomItemDecoration(
                    spaceTop = 5.getPx(),
                    spaceBottom = 5.getPx(),
                    spaceRight = 5.getPx(),
                    spaceLeft = 5.getPx()
                )
            )
        }
    }

    /**
     * Start pick dialog date page
     */
    private fun showDatePicker() {
        // Get Current Date
        val c = Calendar.getInstance()
        // The dialog always opens on today's date, not on a date picked earlier. Calendar.MONTH is
        // zero-based, which is the month form DatePickerDialog expects.
        val mYear = c.get(Calendar.YEAR)
        val mMonth = c.get(Calendar.MONTH)
        val mDay = c.get(Calendar.DAY_OF_MONTH)

        val datePickerDialog = DatePickerDialog(
            this,
            DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->

                val dateSelected = Calendar.getInstance()
                // monthOfYear comes back zero-based, so it goes into Calendar.set unchanged. Only
                // the date fields are set, so the time of day stays at the current time.
                dateSelected.set(year, monthOfYear, dayOfMonth)
                if (isStartPublishedDate){
                    showStartPublishedDateSelected(dateSelected.time)
                }else {
                    showEndPublishedDateSelected(dateSelected.time)
                }

            }, mYear, mMonth, mDay
        )
        datePickerDialog.show()
    }

    private fun showStartPublishedDateSelected(dateSelected: Date) {

        // The same Date is formatted twice: once in the query format for the request and once in a
        // readable form for the label.
        params.dateFrom = getQueryDateTV(dateSelected)
        tvStartPublishedDate.text = getReadableDate(dateSelected)
    }

    private fun showEndPublishedDateSelected(dateSelected: Date) {

        Timber.d("tanggal end : " + getQueryDateTV(dateSelected))
        params.dateTo = getQueryDateTV(dateSelected)
        tvEndPublishedDate.text = getReadableDate(dateSelected)
    }


    /**
     * The navigation icon, drawn as a close icon, behaves like back. The call still falls through
     * to super.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        item?.let {
            if (item.itemId == android.R.id.home) {
                onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun initIntent() {
    }

    /**
     * Only one program name is kept, the one from the last item selected. Deselecting any item
     * clears it, even if that item was not the one stored.
     */
    override fun onTvNewsItemClicked(data: Category, isSelected: Boolean) {
        if (isSelected){
            params.program = data.name
        } else {
            params.program = emptyString()
        }
    }

    private fun initObserver(){
        // Maps each Result state onto the msvPrograms state view. On Failure, the retry button
        // calls getCategories again, and its result comes back through this same observer.
        categoryViewModel.categories.observe(this, Observer {

            when (it) {
                is Result.Loading -> {
                    msvPrograms.showLoadingStateSOLLAREX()
                }
                is Result.Empty -> {
                    msvPrograms.showEmptyStateSOLLAREX(
                        getString(R.string.message_no_program)
                    )
                }
                is Result.Success -> {
                    msvPrograms.showDefaultStateSOLLAREX()
                    showPrograms(it.data)
                }
                is Result.Failure -> {
                    msvPrograms.showErrorStateSOLLAREX(
                        errorMessage = getString(R.string.message_error_recheck_soon),

                        errorButton = Pair(
                            first = getString(R.string.btn_retry),
                            second = {
                                categoryViewModel.getCategories()
                            }
                        )
                    )
                }
            }
        })
    }

    private fun validationSearch(){
        // The title is read and trimmed only when search is pressed. Every other field was already
        // written by its listener.
        params.title = edtTitle.text.toString().trim()

        SearchResultActivity.start(this, SearchResultActivity.SEARCH_RESULT, params)
    }
}
