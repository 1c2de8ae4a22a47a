/*
 * Shows paged video search results for either a text search or a tag in an endless-scrolling list.
 * The launcher passes a mode code and a SearchVideoHumanityRequest as extras. initIntent reads
 * them, initUI builds the toolbar title and the adapter, and initProcess asks for the first page.
 * Every page reuses the same request object, rewriting its limit and skip strings before handing
 * it to the view model. Each successful page goes through showResults, which keeps a running item
 * count shared across pages, while the adapter calls back into onLoadMore,
 * onLoadMoreRetryButtonClicked and onItemClick.
 */
package com.sollarex.android.presentation.search

import android.app.Activity
import android.arch.lifecycle.Observer
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.MenuItem

import com.sollarex.android.R
import com.sollarex.android.base.ActHumanityBaseActivity
import com.sollarex.android.domain.category.model.Video
import com.sollarex.android.domain.humanityvideo.model.request.SearchVideoHumanityRequest
import com.sollarex.android.presentation.HumanityVideoViewModel
import com.sollarex.android.presentation.adapter.EndlessVideoNewsAdapter
import com.sollarex.android.presentation.video.VideoDetailActivity
import com.sollarex.android.util.enums.TvNewsType
import com.sollarex.android.util.loadmore.BaseEndlessRecyclerAdapter
import com.sollarex.android.util.showDefaultStateSOLLAREX
import com.sollarex.android.util.showEmptyStateSOLLAREX
import com.sollarex.android.util.showErrorStateSOLLAREX
import com.sollarex.android.util.showLoadingStateSOLLAREX
import com.zenbevex.nucleo.data.Result

import kotlinx.android.synthetic.main.activity_search_result.*
import org.jetbrains.anko.startActivity
import org.koin.android.viewmodel.ext.android.viewModel

class SearchResultActivity : ActHumanityBaseActivity(), BaseEndlessRecyclerAdapter.OnLoadMoreListener,
    EndlessVideoNewsAdapter.OnVideoListener {


    companion object {
        /**
         * Mode codes carried in the "result" extra. initUI and showResults only test for
         * SEARCH_RESULT, so TAG_RESULT or any other value takes the tag branch.
         */
        const val SEARCH_RESULT = 324
        const val TAG_RESULT = 534

        /**
         * The extra keys here must match the ones read in initIntent, and the request travels as a
         * Parcelable extra.
         */
        fun start(context: Activity, state: Int, params: SearchVideoHumanityRequest) {
            context.startActivity<SearchResultActivity>("result" to state, "param_search" to params)
        }
    }

    private var state = 0
    private var params: SearchVideoHumanityRequest? = null

    private val humanityVideoViewModel: HumanityVideoViewModel by viewModel()

    private lateinit var videoNewsAdapter: EndlessVideoNewsAdapter
    /**
     * Running total of items received across all pages and shown in tvTotalResult. The code only
     * ever adds to it.
     */
    private var countResult = 0

    override fun getLayoutResource(): Int = R.layout.activity_search_result

    override fun initIntent() {
        params = intent.getParcelableExtra("param_search")
        // If the mode extra is missing, the screen falls back to SEARCH_RESULT.
        state = intent.getIntExtra("result", SEARCH_RESULT)
    }

    /**
     * Reads state and params, so it relies on initIntent having run first. If params is null,
     * String.format prints the text null in place of the program.
     */
    override fun initUI() {
        var title = ""
        if (state == SEARCH_RESULT)
            title = getString(R.string.title_search)
        else
            title = String.format(getString(R.string.label_tag), params?.program)
        setupToolbar(toolbar, title, true)
        // The lateinit adapter is assigned here, so initialLoadVideos and the load-more callbacks
        // must not run before initUI.
        videoNewsAdapter = EndlessVideoNewsAdapter(this, mutableListOf()).apply {
            rvResults.layoutManager = LinearLayoutManager(this@SearchResultActivity)
            rvResults.adapter = this
            this.setEndlessScroll(rvResults)
            this.setOnLoadMoreListener(this@SearchResultActivity)
            this.videoType = TvNewsType.SEARCH.type
            this.listener = this@SearchResultActivity
        }
    }

    override fun initAction() {

    }

    override fun initProcess() {
        initialLoadVideos()
    }

    override fun initLib() {

    }

    private fun initialLoadVideos() {
        videoNewsAdapter.resetEndlessScroll()
        // Without a request extra nothing is fetched, and the state view keeps whatever it showed
        // before.
        params?.let {
            // The first page uses offsets 0 to 10, written in the same limit/skip order as
            // afterLoadVideos.
            it.limit = 0.toString()
            it.skip = 10.toString()
            humanityVideoViewModel.searchVideos(it).observe(this@SearchResultActivity, Observer { result ->
                when (result) {
                    is Result.Loading -> {
                        msvResult.showLoadingStateSOLLAREX()
                    }
                    is Result.Empty -> {
                        val titleError = getString(R.string.title_result_empty)
                        val image = resources.getDrawable(R.drawable.ic_img_error_not_found_search)
                        msvResult.showEmptyStateSOLLAREX(
                            getString(R.string.message_result_search_empty),
                            image, titleError
                        )
                    }
                    is Result.Failure -> {
                        val errorImage = resources.getDrawable(R.drawable.img_error_something_wrong)
                        // Retry reruns the whole first-page load, including the endless-scroll
                        // reset.
                        val errorButton = Pair<String, () -> Unit>(
                            first = getString(R.string.action_retry),
                            second = {
                                initialLoadVideos()
                            })

                        msvResult.showErrorStateSOLLAREX(
                            errorMessage = result.message,
                            drawable = errorImage,
                            errorButton = errorButton
                        )
                    }
                    is Result.Success -> {
                        msvResult.showDefaultStateSOLLAREX()
                        showResults(result.data)
                    }
                }
            })
        }
    }

    override fun onLoadMore(skip: Int?, limit: Int?, totalItemsCount: Int?, view: RecyclerView?) {
        skip?.let {
            // Later pages request skip to skip + 10, so skip 10 asks for offsets 10 to 20 (end exclusive).
            afterLoadVideos(it, (it + 10))
        }
    }

    /**
     * Puts the footer back into its loading state, then fetches the same page that failed.
     */
    override fun onLoadMoreRetryButtonClicked(skip: Int?, limit: Int?) {
        videoNewsAdapter.showLoadMoreLoading()
        skip?.let {
            afterLoadVideos(it, (it + 10))
        }
    }

    /**
     * Results here drive only the list footer and leave the full-screen state view alone. An Empty
     * result ends paging.
     */
    fun afterLoadVideos(start: Int, end: Int) {
        params?.let {
            // The request carries the start offset in limit and the end offset in skip
            it.limit = start.toString()
            it.skip = end.toString()
            humanityVideoViewModel.searchVideos(it).observe(this@SearchResultActivity, Observer { result ->
                when (result) {
                    is Result.Loading -> videoNewsAdapter.showLoadMoreLoading()
                    is Result.Empty -> videoNewsAdapter.finishLoadMore()
                    is Result.Failure -> videoNewsAdapter.showLoadMoreError()
                    is Result.Success -> {
                        videoNewsAdapter.hideLoadMoreLoading()
                        showResults(result.data)
                    }
                }
            })
        }
    }

    fun showResults(data: List<Video>) {
        // For example, a first page of 10 items followed by a page of 7 shows a total of 17.
        countResult += data.size
        tvTotalResult.text = String.format(getString(R.string.label_result), countResult)
        // The header name is rewritten on every page: the request title in search mode, the
        // formatted program label otherwise.
        if (state == SEARCH_RESULT) {
            tvNameResult.text = params?.title
        } else {
            tvNameResult.text = String.format(getString(R.string.label_tag), params?.program)
        }

        videoNewsAdapter.addOrUpdate(data)
        if (videoNewsAdapter.datas.isNotEmpty()) {
            videoNewsAdapter.notifyItemChanged(0)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // Returns true for every item, so every menu selection counts as handled, not only home.
        if (item?.itemId == android.R.id.home)
            onBackPressed()
        return true
    }

    override fun onItemClick(data: Video?) {
        // A null item is ignored, and only the video's id is passed to the detail screen.
        data?.let {
            VideoDetailActivity.start(this@SearchResultActivity, it.id)
        }
    }
}
