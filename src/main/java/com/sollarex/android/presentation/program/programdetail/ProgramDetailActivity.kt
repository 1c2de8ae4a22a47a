package com.sollarex.android.presentation.program.programdetail

import android.arch.lifecycle.Observer
import android.content.Context
import android.support.design.widget.AppBarLayout
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.MenuItem

import com.sollarex.android.R
import com.sollarex.android.base.ActHumanityBaseActivity
import com.sollarex.android.domain.category.model.Category
import com.sollarex.android.domain.category.model.Video
import com.sollarex.android.presentation.adapter.EndlessVideoNewsAdapter
import com.sollarex.android.presentation.news.CategoryViewModel
import com.sollarex.android.presentation.video.VideoDetailActivity
import com.sollarex.android.util.enums.TvNewsType
import com.sollarex.android.util.extentions.setImageUrl
import com.sollarex.android.util.loadmore.BaseEndlessRecyclerAdapter
import com.zenbevex.nucleo.data.Result
import com.zenbevex.nucleo.utils.extensions.onClick
import com.zenbevex.nucleo.utils.getReadableDate
import com.zenbevex.nucleo.utils.extensions.showDefaultState
import com.zenbevex.nucleo.utils.extensions.showEmptyState
import com.zenbevex.nucleo.utils.extensions.showErrorState
import com.zenbevex.nucleo.utils.extensions.showLoadingState

import kotlinx.android.synthetic.main.activity_program_detail.*

import org.jetbrains.anko.startActivity
import org.koin.android.viewmodel.ext.android.viewModel

/**
 * Activity to display information about a clicked program.
 * */
class ProgramDetailActivity : ActHumanityBaseActivity(),
    BaseEndlessRecyclerAdapter.OnLoadMoreListener,
    SwipeRefreshLayout.OnRefreshListener,
    AppBarLayout.OnOffsetChangedListener,
    EndlessVideoNewsAdapter.OnVideoListener {
    private val layoutRes: Int = R.layout.activity_program_detail
    private lateinit var category: Category
    private lateinit var videosNewsAdapter: EndlessVideoNewsAdapter
    /**
     * This is set only by showDataForHeader and read by the headline click handler.
     */
    private lateinit var headlineProgram: Video

    private val categoryViewModel: CategoryViewModel by viewModel()

    /**
     * Reads the category passed in the start intent.
     * */
    override fun initIntent() {
        // The key must match the one written by start().
        category = intent.getParcelableExtra("key_category")
    }

    override fun initLib() {

    }

    /**
     * Get the layout reference for the current activity.
     * */
    override fun getLayoutResource(): Int = layoutRes

    /**
     * called initialize Views.
     * */
    override fun initUI() {
        setupToolbar(toolbar, category.name, true)

        // Inside the apply and run blocks below, `this` is the adapter, so the activity is kept
        // under its own name.
        val linkDetailActivity = this
        videosNewsAdapter = EndlessVideoNewsAdapter(
            linkDetailActivity,
            mutableListOf()
        ).apply {
            videoType = TvNewsType.PROGRAM.type
        }
        rvProgramDetail.layoutManager = LinearLayoutManager(linkDetailActivity)
        rvProgramDetail.adapter = videosNewsAdapter
        videosNewsAdapter.setEndlessScroll(rvProgramDetail)
        videosNewsAdapter.run {
            setOnLoadMoreListener(linkDetailActivity)
            listener = linkDetailActivity
        }
        srlProgramDetail.setColorSchemeColors(
            resources.getColor(
                R.color.colorAccent
            )
        )
    }

    /**
     * called initialize the action of View.
     * */
    override fun initAction() {
        srlProgramDetail.setOnRefreshListener(this)
        appbarProgramDetail.addOnOffsetChangedListener(this)

        headlinePopularContainer.onClick {
            VideoDetailActivity.start(this@ProgramDetailActivity, headlineProgram.id)
        }
    }

    /**
     * Starts the first load of the program videos.
     * */
    override fun initProcess() {
        initialLoadVideos()
    }

    private fun initialLoadVideos() {
        // Refresh and retry both come back here, so paging state is reset before asking again for
        // the first page.
        videosNewsAdapter.resetEndlessScroll()
        categoryViewModel.getVideosByCategoryLoadMore(category, 0, 10)
            .observe(this, Observer { result ->
                if (result is Result.Loading)
                    msvProgramDetailContainer.showLoadingState()
                else if (result is Result.Empty) {
                    srlProgramDetail.isRefreshing = false
                    msvProgramDetailContainer.showEmptyState(
                        emptyMessage = getString(R.string.error_no_video),
                        drawable = resources.getDrawable(R.drawable.img_error_no_video)
                    )
                } else if (result is Result.Failure) {
                    // Retry restarts from the first page, not from the failed range.
                    srlProgramDetail.isRefreshing = false
                    msvProgramDetailContainer.showErrorState(
                        errorMessage = result.message,
                        drawable = resources.getDrawable(R.drawable.ic_img_error_not_found),
                        btnText = getString(R.string.action_retry),
                        action = {
                            initialLoadVideos()
                        })
                } else if (result is Result.Success) {
                    // After a swipe refresh, the spinner is stopped once data arrives, as it is on
                    // an empty or failed result.
                    if (srlProgramDetail.isRefreshing) {
                        srlProgramDetail.isRefreshing = false
                    }
                    msvProgramDetailContainer.showDefaultState()
                    // the first video is shown as headline, the rest go to the list
                    showDataForHeader(result.data[0])
                    if (result.data.size > 1) {
                        msvProgramDetail.showDefaultState()

                        // The headline video is already shown in the header, so it is dropped and
                        // only indices 1 and up reach the list.
                        showData(result.data.filterIndexed { index, _ ->
                            index != 0
                        })
                    } else {
                        // When the one video went to the headline, the list below shows the empty
                        // state rather than an empty list.
                        msvProgramDetail.showEmptyState(
                            emptyMessage = getString(R.string.error_no_video),
                            drawable = resources.getDrawable(R.drawable.img_error_no_video)
                        )
                    }

                }
            })
    }


    private fun showDataForHeader(video: Video) {
        // assign data for headline
        headlineProgram = video
        imgHeadline.setImageUrl(
            this,
            video.imageFile,
            pbHeadlinePopular,
            R.drawable.ic_default_lastest_news
        )
        tvTiltleHeadline.text = video.title
        tvTotalLike.text = String.format(getString(R.string.label_total_like), video.like)
        tvDateHeadlinePopular.text =
            String.format(
                getString(R.string.label_publihsed_at),
                getReadableDate(video.createdAt, "yyyy-MM-dd HH:mm:ss")
            )
    }

    private fun showData(datas: List<Video>) {
        videosNewsAdapter.addOrUpdate(datas)
        if (videosNewsAdapter.datas.isNotEmpty()) {
            videosNewsAdapter.notifyItemChanged(0)
        }
    }

    /**
     * Called when more data are asked to be loaded.
     *
     * @param skip      the number of data items currently backed by the underlying dataset.
     * @param limit     data per page.
     * @param view      view.
     */
    override fun onLoadMore(skip: Int?, limit: Int?, totalItemsCount: Int?, view: RecyclerView?) {
        skip?.let {
            // The second argument is derived as skip + 10, matching the first request's (0, 10):
            // with skip 10 the call asks for 10 and 20; with skip 20 it asks for 20 and 30.
            val maxDataNumber = skip + 10
            afterLoadVideos(skip, maxDataNumber)
        }
    }

    /**
     * Called in response to event from the [BaseEndlessRecyclerAdapter] when
     * the user clicks on the retry button.
     *
     * @param skip  the number of data items currently backed by the underlying dataset.
     * @param limit  data per page
     */
    override fun onLoadMoreRetryButtonClicked(skip: Int?, limit: Int?) {
        videosNewsAdapter.showLoadMoreLoading()
        skip?.let {
            val maxDataNumber = skip + 10
            afterLoadVideos(skip, maxDataNumber)
        }
    }

    /**
     * Loads a further range of videos into the list
     * */
    private fun afterLoadVideos(start: Int, end: Int) {
        // Each call observes a new result stream, bound to this activity's lifecycle.
        categoryViewModel.getVideosByCategoryLoadMore(category, start, end)
            .observe(this, Observer { result ->
                if (result is Result.Loading)
                    videosNewsAdapter.showLoadMoreLoading()
                else if (result is Result.Empty)
                    // An Empty page means there is nothing more to load, so endless scrolling is
                    // finished.
                    videosNewsAdapter.finishLoadMore()
                else if (result is Result.Failure)
                    videosNewsAdapter.showLoadMoreError()
                else if (result is Result.Success) {
                    videosNewsAdapter.hideLoadMoreLoading()
                    showData(result.data)
                }
            })
    }

    /**
     * Called when a swipe gesture triggers a refresh.
     */
    override fun onRefresh() {
        initialLoadVideos()
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout?, offset: Int) {
        // Pull-to-refresh is enabled only while the app bar is fully expanded (offset 0), so a
        // downward drag on a collapsed toolbar expands it instead of refreshing.
        srlProgramDetail.isEnabled = offset == 0
    }

    /**
     * Opens the detail of the clicked video.
     * */
    override fun onItemClick(data: Video?) {
        data?.let { it ->
            VideoDetailActivity.start(this, it.id)
        }
    }

    /**
     * Handles the toolbar's home button.
     * */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            android.R.id.home -> onBackPressed()
        }
        // Every item is reported as handled, not only home.
        return true
    }

    companion object {

        fun start(context: Context?, category: Category) {
            // With a null context nothing is started.
            context?.let {
                it.startActivity<ProgramDetailActivity>(
                    "key_category" to category
                )
            }
        }
    }
}
