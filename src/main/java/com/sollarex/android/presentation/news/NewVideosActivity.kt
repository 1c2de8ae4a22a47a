/*
 * Shows a swiping headline carousel of banners above a two-column grid of videos that loads more
 * pages as the user scrolls. Two view models feed it: banner results drive the carousel and its
 * dot indicators, and video results drive the grid. Each switches its state view between loading,
 * empty, error and content. The first video page is requested with (0, 10), and the adapter's
 * load-more callbacks request later pages. A swipe refresh or error retry repeats the first page.
 * The dot list built by showHeadline is shared with the page-change listener, which moves the
 * selected dot.
 */
package com.sollarex.android.presentation.news

import android.arch.lifecycle.Observer
import android.support.design.widget.AppBarLayout
import android.support.v4.view.ViewPager
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.content.Context
import android.view.Menu
import android.view.MenuItem
import android.widget.ImageView

import com.sollarex.android.R
import com.sollarex.android.base.ActHumanityBaseActivity
import com.sollarex.android.domain.banner.model.Banner
import com.sollarex.android.domain.category.model.Video
import com.sollarex.android.presentation.HumanityVideoViewModel
import com.sollarex.android.presentation.adapter.EndlessVideoNewsAdapter
import com.sollarex.android.presentation.adapter.HeadlineAdapter
import com.sollarex.android.presentation.main.BannerViewModel
import com.sollarex.android.presentation.reuseableviews.CustomItemDecoration
import com.sollarex.android.presentation.search.SearchActivity
import com.sollarex.android.presentation.video.VideoDetailActivity
import com.sollarex.android.util.enums.TvNewsType
import com.sollarex.android.util.extentions.getPx
import com.sollarex.android.util.loadmore.BaseEndlessRecyclerAdapter
import com.sollarex.android.util.showDefaultStateSOLLAREX
import com.sollarex.android.util.showEmptyStateSOLLAREX
import com.sollarex.android.util.showErrorStateSOLLAREX
import com.sollarex.android.util.showLoadingStateSOLLAREX
import com.zenbevex.nucleo.data.Result

import kotlinx.android.synthetic.main.activity_latest_news.*
import org.jetbrains.anko.startActivity
import org.koin.android.viewmodel.ext.android.viewModel

/**
 * Acts as its own listener for load-more, refresh, app bar offset, banner taps and video taps, so
 * the adapters and views call back into the methods below.
 */
class NewVideosActivity : ActHumanityBaseActivity(),
    BaseEndlessRecyclerAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener,
    AppBarLayout.OnOffsetChangedListener, HeadlineAdapter.OnHeadlineBannerListener,
    EndlessVideoNewsAdapter.OnVideoListener {

  override fun getLayoutResource(): Int = R.layout.activity_latest_news

  override fun initIntent() {

  }

  override fun initLib() {
    initObserver()
  }

  override fun initUI() {
    setupToolbar(toolbar, getString(R.string.label_new_videos), true)

    // Starts with an empty list; rows arrive only through showData.
    videoNewsAdapter = EndlessVideoNewsAdapter(this, arrayListOf())
    rvLatestNews.layoutManager = GridLayoutManager(this, 2)
    // Spacing goes on the left and right of each grid cell only, with each value passed through
    // getPx.
    rvLatestNews.addItemDecoration(CustomItemDecoration(spaceTop = 0.getPx(), spaceRight = 8.getPx(), spaceBottom = 0.getPx(), spaceLeft = 8.getPx()))
    rvLatestNews.adapter = videoNewsAdapter
    // Hooks the adapter to the list's scrolling; the load-more listener set next must be this
    // activity for paging to reach afterLoadVideos.
    videoNewsAdapter.setEndlessScroll(rvLatestNews)
    videoNewsAdapter.setOnLoadMoreListener(this)
    videoNewsAdapter.listener = this
    srlLatestNews.setColorSchemeColors(resources.getColor(R.color.colorAccent))
  }

  override fun initAction() {
    srlLatestNews.setOnRefreshListener(this)
    vpHeadlineTv.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
      override fun onPageScrollStateChanged(state: Int) {

      }

      override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

      }

      override fun onPageSelected(position: Int) {
        // The page is shifted down by one, then clamped. With 3 dots, page 1 selects dot 0 and
        // page 3 selects dot 2, while page 0 gives -1 and page 4 gives 3, which clamp to dots 0
        // and 2.
        applyViewPagerCurrentPosition(
            position - 1, dotsHeadline, R.drawable.dot_unselected_item_white
        )
      }

    })
    appbarLatestNews.addOnOffsetChangedListener(this)
  }

  override fun initProcess() {
    // Banner results arrive through the observer registered in initObserver, while
    // initialLoadVideos attaches its own video observer.
    bannerViewModel.getBannerHome()
    initialLoadVideos()
  }

  private fun initObserver() {
    // Every retry and refresh calls getBannerHome again, and the results come back through this
    // one observer. An empty result leaves the previous dots and pager untouched.
    bannerViewModel.getBannerHome.observe(this, Observer {
      when (it) {
        is Result.Loading -> {
          msvHeadlineTv.showLoadingStateSOLLAREX()
        }

        is Result.Empty -> {
          msvHeadlineTv.showEmptyStateSOLLAREX(
            emptyMessage = getString(R.string.error_no_video),
            drawable = resources.getDrawable(R.drawable.img_error_no_video)
          )
        }

        is Result.Success -> {
          msvHeadlineTv.showDefaultStateSOLLAREX()
          showHeadline(it.data.toMutableList())
        }

        is Result.Failure -> {
          msvHeadlineTv.showErrorStateSOLLAREX(
            errorMessage = it.message.toString(),
            title = getString(R.string.label_something_went_wrong),
            drawable = resources.getDrawable(R.drawable.ic_default_program_header),
            errorButton = Pair(getString(R.string.action_retry), {
              bannerViewModel.getBannerHome()
            })
          )
        }
      }
    })
  }

  private fun showHeadline(banners: List<Banner>) {
    // Rebuilds the indicator from scratch, one dot per banner, so a refresh does not append a
    // second set of dots.
    dotsHeadline = mutableListOf()
    indicatorHeadlineContainer.removeAllViews()

    for ((index, value) in banners.withIndex()) {
      ImageView(this)
          .also {
            it.setImageDrawable(resources.getDrawable(R.drawable.dot_unselected_item_white))
            // This padding of 7 is raw pixels and is not passed through getPx.
            it.setPadding(0, 0, 7, 0)
            dotsHeadline.add(it)
            indicatorHeadlineContainer.addView(it)
          }
    }

    // Requires at least one banner. The first dot starts selected to match reset() below, which
    // opens the first banner, as on the home tab.
    dotsHeadline[0].setImageDrawable(resources.getDrawable(R.drawable.dot_selected_item))

    // A new adapter replaces the old one on every success, and its listener routes banner taps to
    // onClickButtonDetailBanner.
    vpHeadlineTv.adapter = HeadlineAdapter(this)
        .apply {
          clear()
          addOrUpdate(banners)
          listener = this@NewVideosActivity
        }

    vpHeadlineTv.reset()
  }

  /**
   * Clears every dot, then selects one after clamping the index into 0..size-1. With 3 dots, an
   * index of -1 selects dot 0 and an index of 3 selects dot 2.
   */
  private fun applyViewPagerCurrentPosition(position: Int, dots: MutableList<ImageView>, unselected: Int) {
    dots.forEach {
      it.setImageDrawable(resources.getDrawable(unselected))
    }

    var current = position

    if (current < 0) {
      current = 0
    } else if (current >= dots.size) {
      current = dots.size - 1
    }

    dots[current].setImageDrawable(resources.getDrawable(R.drawable.dot_selected_item))
  }

  override fun onCreateOptionsMenu(menu: Menu?): Boolean {
    menuInflater.inflate(R.menu.search_menu, menu)
    return super.onCreateOptionsMenu(menu)
  }

  /**
   * Returns true for every item, including ones matched by neither branch.
   */
  override fun onOptionsItemSelected(item: MenuItem?): Boolean {
    when (item?.itemId) {
      android.R.id.home -> {
        onBackPressed()
      }

      R.id.icSearch -> {
        SearchActivity.start(this)
      }
    }
    return true
  }

  /**
   * limit and totalItemsCount are not used, because the page size is fixed at 10 here. A null skip
   * requests nothing.
   */
  override fun onLoadMore(
    skip: Int?,
    limit: Int?,
    totalItemsCount: Int?,
    view: RecyclerView?
  ) {
    skip?.let {
      // The second argument is the end value: skip 10 requests (10, 20). The first page uses (0,
      // 10).
      afterLoadVideos(it, it + 10)
    }
  }

  override fun onLoadMoreRetryButtonClicked(skip: Int?, limit: Int?) {
    // Switches the footer back to loading before the request, then asks for the same window the
    // failed load asked for.
    videoNewsAdapter.showLoadMoreLoading()

    skip?.let {
      afterLoadVideos(it, it + 10)
    }
  }

  private fun initialLoadVideos() {
    // Resets the adapter's endless scroll state before the first page (0, 10) is requested.
    videoNewsAdapter.resetEndlessScroll()

    humanityVideoViewModel.getHumanityVideos(0, 10)
        .observe(this, Observer {
          when (it) {
            is Result.Loading -> {
              msvLatestNews.showLoadingStateSOLLAREX()
            }

            is Result.Empty -> {
              // Both the empty and failure results stop the refresh spinner, since a pull refresh
              // reaches this method through onRefresh.
              srlLatestNews.isRefreshing = false
              msvLatestNews.showEmptyStateSOLLAREX(
                  title = getString(R.string.error_no_video),
                  drawable = resources.getDrawable(R.drawable.img_error_no_video)
              )
            }

            is Result.Failure -> {
              srlLatestNews.isRefreshing = false
              msvLatestNews.showErrorStateSOLLAREX(
                  errorMessage = it.message,
                  drawable = resources.getDrawable(R.drawable.ic_img_error_not_found),
                  errorButton = Pair(
                      getString(
                          R.string.action_retry
                      )
                  ) {
                    // Retry repeats the whole first-page load, including the scroll reset.
                    initialLoadVideos()
                  }
              )
            }

            is Result.Success -> {
              // Clears the spinner started by a swipe, as the empty and failure results do.
              if (srlLatestNews.isRefreshing) {
                srlLatestNews.isRefreshing = false
              }
              msvLatestNews.showDefaultStateSOLLAREX()
              showData(it.data)
            }
          }
        })
  }

  private fun afterLoadVideos(start: Int, end: Int) {
    // Results for a later page change only the adapter's load-more footer, never the msvLatestNews
    // state view. Empty ends loading more, and Failure shows the footer's error.
    humanityVideoViewModel.getHumanityVideos(start, end).observe(this, Observer {
      when (it) {
        is Result.Loading -> {
          videoNewsAdapter.showLoadMoreLoading()
        }

        is Result.Empty -> {
          videoNewsAdapter.finishLoadMore()
        }

        is Result.Failure -> {
          videoNewsAdapter.showLoadMoreError()
        }

        is Result.Success -> {
          videoNewsAdapter.hideLoadMoreLoading()
          showData(it.data)
        }
      }
    })
  }

  private fun showData(data: List<Video>) {
    // Both the first page and later pages pass through here. Rows are added with addOrUpdate, and
    // item 0 is redrawn whenever the list holds any rows.
    videoNewsAdapter.let {
      it.addOrUpdate(data)
      if (videoNewsAdapter.datas.isNotEmpty()) {
        it.notifyItemChanged(0)
      }
    }
  }

  override fun onRefresh() {
    // Reloads the banners and the first video page together, as initProcess does.
    bannerViewModel.getBannerHome()
    initialLoadVideos()
  }

  override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
    // Pull-to-refresh works only while the app bar is fully expanded at offset 0. At any other
    // offset, such as -120, it is disabled.
    srlLatestNews.isEnabled = verticalOffset == 0
  }

  override fun onClickButtonDetailBanner(data: Banner) {
    // Opens the detail screen with the banner type and the whole banner, while a video tap passes
    // only the id.
    VideoDetailActivity.start(
      this, TvNewsType.BANNER.type, data
    )
  }

  override fun onItemClick(data: Video?) {
    // A null video does nothing.
    data?.let {
      VideoDetailActivity.start(this, it.id)
    }
  }

  companion object {
    fun start(context: Context?) {
      // A null context starts nothing.
      context?.startActivity<NewVideosActivity>()
    }
  }

  /**
   * Both view models are resolved lazily through Koin on first access.
   */
  internal val bannerViewModel by viewModel<BannerViewModel>()

  private val humanityVideoViewModel by viewModel<HumanityVideoViewModel>()

  /**
   * Filled by showHeadline with one ImageView per banner and read by the page-change listener. It
   * stays unset until the first successful banner result.
   */
  private lateinit var dotsHeadline: MutableList<ImageView>

  /**
   * Set in initUI and used by every video load and load-more callback.
   */
  private lateinit var videoNewsAdapter: EndlessVideoNewsAdapter
}
