/*
 * Drives the home screen: it requests five sections (headline banners, latest videos, program
 * categories, popular videos and the live channel) from four view models and draws each result
 * into that section's own multi-state view. Observers are registered in initLib, listeners are
 * wired in initAction, and the first requests are sent from initProcess. Pull-to-refresh sends the
 * same requests again. Each section's observer maps Loading, Empty, Success and Failure to a view
 * state, fills an adapter on Success, and on Failure offers a retry button that re-requests only
 * that section. The host activity must implement OnHomeMenuListener; it receives tab changes,
 * headline updates and the live flag.
 */
package com.sollarex.android.presentation.main.home

import android.annotation.SuppressLint
import android.arch.lifecycle.Observer
import android.content.Context
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.animation.AnimationUtils
import android.widget.ImageView

import com.sollarex.android.R
import com.sollarex.android.domain.banner.model.Banner
import com.sollarex.android.domain.category.model.Category
import com.sollarex.android.domain.category.model.Video
import com.sollarex.android.domain.channel.model.Channel
import com.sollarex.android.presentation.ChannelViewModel
import com.sollarex.android.presentation.HumanityVideoViewModel
import com.sollarex.android.presentation.adapter.CategoryAdapter
import com.sollarex.android.presentation.adapter.HeadlineAdapter
import com.sollarex.android.presentation.adapter.VideosAdapter
import com.sollarex.android.presentation.main.BannerViewModel
import com.sollarex.android.presentation.news.CategoryViewModel
import com.sollarex.android.presentation.news.NewVideosActivity
import com.sollarex.android.presentation.program.programdetail.ProgramDetailActivity
import com.sollarex.android.presentation.reuseableviews.CustomItemDecoration
import com.sollarex.android.presentation.video.VideoDetailActivity
import com.sollarex.android.util.enums.MainMenuType
import com.sollarex.android.util.enums.TvNewsType
import com.sollarex.android.util.extentions.getPx
import com.sollarex.android.util.extentions.setImageUrl
import com.sollarex.android.util.getActImageTv
import com.sollarex.android.util.getCurrentTime
import com.sollarex.android.util.emptyString
import com.sollarex.android.util.showDefaultStateSOLLAREX
import com.sollarex.android.util.showEmptyStateSOLLAREX
import com.sollarex.android.util.showErrorStateSOLLAREX
import com.sollarex.android.util.showLoadingStateSOLLAREX
import com.asksira.loopingviewpager.LoopingViewPager
import com.zenbevex.nucleo.data.Result.Empty
import com.zenbevex.nucleo.data.Result.Failure
import com.zenbevex.nucleo.data.Result.Loading
import com.zenbevex.nucleo.data.Result.Success
import com.zenbevex.nucleo.utils.extensions.onClick
import com.zenbevex.nucleosnucleo.presentation.BaseFragment

import kotlinx.android.synthetic.main.fragment_home.*

import org.koin.android.viewmodel.ext.android.viewModel

/**
 * Serves as the click target for all three adapters and the pager headline, and as the
 * pull-to-refresh handler, so every navigation from this screen passes through the callbacks
 * below.
 */
class HomeFragment : BaseFragment(),
                     VideosAdapter.OnNewsItemClickListener,
                     CategoryAdapter.OnItemTvListener,
                     HeadlineAdapter.OnHeadlineBannerListener,
                     SwipeRefreshLayout.OnRefreshListener {
    /**
     * Set in onAttach by casting the host activity, so a host that does not implement
     * OnHomeMenuListener fails with a cast exception as soon as the fragment attaches.
     */
    private lateinit var listener: OnHomeMenuListener
    
    /**
     * Koin view model delegates; each LiveData they expose is observed once in initObserver and
     * refilled by every later request.
     */
    private val humanityVideoViewModel: HumanityVideoViewModel by viewModel()
    private val bannerViewModel: BannerViewModel by viewModel()
    private val categoryViewModel: CategoryViewModel by viewModel()
    private val channelViewModel: ChannelViewModel by viewModel()
    
    /**
     * Adapters are created lazily on first use through requireContext, so they must not be touched
     * before attach; they survive reloads and are cleared and refilled each time.
     */
    private val programAdapter: CategoryAdapter by lazy { CategoryAdapter(requireContext()) }
    private val popularAdapter: VideosAdapter by lazy { VideosAdapter(requireContext()) }
    private val latestNewsAdapter: VideosAdapter by lazy { VideosAdapter(requireContext()) }
    
    /**
     * Rebuilt by showBanners with one dot per banner and read by the pager's page-change callback,
     * so it must be assigned before the pager reports a page.
     */
    private lateinit var dotsHeadline: MutableList<ImageView>
    
    override fun getLayoutResource(): Int = R.layout.fragment_home
    
    override fun initIntent() {}
    
    override fun initLib() {
        initObserver()
    }
    
    override fun initUI() {
        srlHome.setColorSchemeColors(resources.getColor(R.color.colorAccent))
    }
    
    override fun initAction() {
        // Routes item clicks from the three lists to onNewsItemClicked and onProgramItemClicked on
        // this fragment.
        latestNewsAdapter.listener = this
        popularAdapter.listener = this
        programAdapter.listener = this
        
        // Latest news opens its own activity, while popular and program ask the host to switch to
        // the matching main-menu tab by MainMenuType position.
        btnSeeMoreLatestNews.onClick { NewVideosActivity.start(context) }
        btnSeeMorePopular.onClick { listener.navigateMainMenu(MainMenuType.POPULAR.position) }
        btnSeeMoreProgram.onClick { listener.navigateMainMenu(MainMenuType.PROGRAM.position) }
        
        vpHeadlineTv.setIndicatorPageChangeListener(object : LoopingViewPager.IndicatorPageChangeListener {
            override fun onIndicatorProgress(selectingPosition: Int, progress: Float) {
                // do nothing
            }
            
            override fun onIndicatorPageChange(newIndicatorPosition: Int) {
                // Recolours the dot row to mark the page the looping pager now shows; see
                // applyViewPagerCurrentPosition for the clamping.
                applyViewPagerCurrentPosition(newIndicatorPosition, dotsHeadline, R.drawable.dot_unselected_item_white)
            }
        })
        
        liveTvContainer.onClick { listener.navigateMainMenu(MainMenuType.LIVE.position) }
        // Pull-to-refresh calls onRefresh, which reloads every section.
        srlHome.setOnRefreshListener(this)
    }
    
    override fun initProcess() {
        initialLoadHome()
    }
    
    /**
     * Sends all five requests at once and does not wait for their results; the video requests
     * always pass 0 and 10, the same pair the retry buttons reuse.
     */
    private fun initialLoadHome() {
        bannerViewModel.getBannerHome()
        humanityVideoViewModel.getHumanityVideo(0, 10)
        categoryViewModel.getCategories()
        humanityVideoViewModel.getVideoPopular(0, 10)
        channelViewModel.getChannel()
        // The host is asked to update its headline on every load, including refreshes.
        listener.onUpdateHeadline()
        // The refresh spinner is cleared right after the requests are sent; each section's own
        // loading state shows progress from then on.
        if (srlHome.isRefreshing) srlHome.isRefreshing = false
    }
    
    override fun onRefresh() {
        initialLoadHome()
    }
    
    private fun initObserver() {
        // Observers are bound to this fragment's lifecycle, and a retry button calls the same view
        // model method, so its new result comes back through this same observer.
        bannerViewModel.getBannerHome.observe(this, Observer { result ->
            when (result) {
                is Loading -> {
                    msvHeadlineTv.showLoadingStateSOLLAREX()
                }
                is Empty -> {
                    val title = getString(R.string.error_no_video)
                    msvHeadlineTv.showEmptyStateSOLLAREX(
                            drawable = resources.getDrawable(R.drawable.ic_default_program_header),
                            emptyMessage = title
                    )
                }
                is Success -> {
                    msvHeadlineTv.showDefaultStateSOLLAREX()
                    // Copied to a mutable list because showBanners takes MutableList.
                    showBanners(result.data.toMutableList())
                }
                is Failure -> {
                    val title = getString(R.string.label_something_went_wrong)
                    msvHeadlineTv.showErrorStateSOLLAREX(
                            title = title,
                            errorMessage = result.message.toString(),
                            drawable = resources.getDrawable(R.drawable.ic_img_error_not_found),
                            errorButton = Pair(getString(R.string.btn_retry)) {
                                // Only the banner section is reloaded; the other sections keep
                                // their current state.
                                bannerViewModel.getBannerHome()
                            }
                    )
                }
            }
        })
        
        // Latest videos: on Empty the view shows a title and image but no separate message.
        humanityVideoViewModel.getHumanityVideo.observe(this, Observer {
            when (it) {
                is Loading -> msvLatestNews.showLoadingStateSOLLAREX()
                is Empty -> msvLatestNews.showEmptyStateSOLLAREX(
                        title = getString(R.string.message_no_videos_yet),
                        drawable = resources.getDrawable(R.drawable.img_error_no_video)
                )
                is Failure -> msvLatestNews.showErrorStateSOLLAREX(
                        title = getString(R.string.label_something_went_wrong),
                        errorMessage = it.message,
                        drawable = resources.getDrawable(R.drawable.img_error_something_wrong),
                        errorButton = Pair(
                                getString(R.string.action_retry)
                        ) { humanityVideoViewModel.getHumanityVideo(0, 10) }
                )
                is Success -> {
                    msvLatestNews.showDefaultStateSOLLAREX()
                    showNewVideos(it.data)
                }
            }
        })
        
        // Programs: on Empty the title is empty and the text goes into emptyMessage instead.
        categoryViewModel.categories.observe(this, Observer {
            when (it) {
                is Loading -> msvPrograms.showLoadingStateSOLLAREX()
                is Empty -> msvPrograms.showEmptyStateSOLLAREX(
                        title = emptyString(),
                        drawable = resources.getDrawable(R.drawable.img_error_no_video),
                        emptyMessage = getString(R.string.message_no_program)
                )
                is Success -> {
                    msvPrograms.showDefaultStateSOLLAREX()
                    // On Success the categories are drawn into a two-column grid by showPrograms.
                    showPrograms(it.data)
                }
                is Failure -> msvPrograms.showErrorStateSOLLAREX(
                        title = getString(R.string.label_something_went_wrong),
                        errorMessage = it.message,
                        drawable = resources.getDrawable(R.drawable.ic_img_error_not_found),
                        errorButton = Pair(
                                getString(R.string.btn_retry)
                        ) { categoryViewModel.getCategories() }
                )
            }
        })
        
        // Popular videos follow the same four-state pattern and go into a horizontal row.
        humanityVideoViewModel.videoPopular.observe(this, Observer {
            when (it) {
                is Loading -> msvPopular.showLoadingStateSOLLAREX()
                is Empty -> msvPopular.showEmptyStateSOLLAREX(
                        title = getString(R.string.message_no_videos_yet),
                        drawable = resources.getDrawable(R.drawable.img_error_no_video)
                )
                is Success -> {
                    msvPopular.showDefaultStateSOLLAREX()
                    showPopular(it.data)
                }
                is Failure -> msvPopular.showErrorStateSOLLAREX(
                        title = getString(R.string.label_something_went_wrong),
                        errorMessage = it.message,
                        drawable = resources.getDrawable(R.drawable.ic_img_error_not_found),
                        errorButton = Pair(getString(R.string.btn_retry)) {
                            humanityVideoViewModel.getVideoPopular(0, 10)
                        }
                )
            }
        })
        
        // The live channel is drawn by showLiveTvData, which may still switch msvLive to an error
        // state after the default state is set below.
        channelViewModel.channel.observe(this, Observer {
            when (it) {
                is Loading -> msvLive.showLoadingStateSOLLAREX()
                is Empty -> msvLive.showEmptyStateSOLLAREX(
                        title = getString(R.string.message_no_videos_yet),
                        drawable = resources.getDrawable(R.drawable.img_error_no_video)
                )
                is Success -> {
                    msvLive.showDefaultStateSOLLAREX()
                    showLiveTvData(it.data)
                }
                is Failure -> msvLive.showErrorStateSOLLAREX(
                        title = getString(R.string.label_something_went_wrong),
                        errorMessage = it.message,
                        drawable = resources.getDrawable(R.drawable.ic_img_error_not_found),
                        errorButton = Pair(getString(R.string.btn_retry)) {
                            channelViewModel.getChannel()
                        }
                )
            }
        })
    }
    
    @SuppressLint("SetTextI18n")
    private fun showLiveTvData(data: Channel) {
        // The live flag is a string; only the exact value "1" counts as live, and any other value,
        // including an empty one, takes the else branch.
        if (data.isLive == "1") {
            // Nothing is drawn if the fragment has lost its context, but the host is still told
            // the live flag below.
            context?.let { ctx ->
                imgLiveTv.setImageUrl(
                        ctx,
                        getActImageTv(data.imageThumb), null,
                        R.drawable.ic_default_lastest_news
                )
                tvTitleLiveTv.text = data.name
                val blinkAnimation = AnimationUtils.loadAnimation(ctx, R.anim.blink_anim)
                tvStatus.startAnimation(blinkAnimation)
                // The time range is written only when both times are present; otherwise
                // tvTimeLiveTv keeps whatever text it had before.
                if (data.startTime.isNotEmpty() && data.endTime.isNotEmpty()) {
                    val startTime = getString(R.string.label_wib).format(getCurrentTime(data.startTime))
                    val endTime = getString(R.string.label_wib).format(getCurrentTime(data.endTime))
                    tvTimeLiveTv.text = "$startTime - $endTime"
                }
            }
        } else {
            // Puts msvLive into an error state with the no-live-TV texts, replacing the default
            // state the observer has just shown.
            msvLive.showErrorStateSOLLAREX(
                    errorMessage = getString(R.string.message_no_live_tv),
                    title = getString(R.string.tittle_no_live_tv),
                    drawable = resources.getDrawable(R.drawable.ic_error_view_no_livetv)
            )
        }
        // Reported in both branches, so the host always learns the current live state.
        listener.onLiveTV(data.isLive == "1")
    }
    
    private fun showPrograms(programs: List<Category>) {
        programAdapter.apply {
            // The news type is set before the adapter is refilled, so the new items are bound with
            // the program type.
            this.tvNewsType = TvNewsType.PROGRAM.type
            clear()
            addAll(programs)
        }
        rvProgram.apply {
            // A new two-column vertical grid is installed on every load.
            layoutManager = GridLayoutManager(context, 2, RecyclerView.VERTICAL, false)
            setHasFixedSize(true)
            // Nested scrolling is turned off so this grid does not pass nested scroll events to an
            // enclosing scroll container.
            isNestedScrollingEnabled = false
            // 8 on every side, converted through getPx; added once, so a reload does not widen it.
            if (itemDecorationCount == 0) addItemDecoration(CustomItemDecoration(
                    spaceLeft = 8.getPx(),
                    spaceTop = 8.getPx(),
                    spaceRight = 8.getPx(),
                    spaceBottom = 8.getPx()
            ))
            adapter = programAdapter
        }
    }
    
    /**
     * Builds one indicator dot per banner, so 3 banners give 3 dots, then binds a fresh
     * HeadlineAdapter to the looping pager.
     */
    private fun showBanners(banners: MutableList<Banner>) {
        //Create and set up banner headline
        dotsHeadline = mutableListOf()
        // Clears the old dots first so that a reload replaces the row instead of adding to it.
        indicatorHeadlineContainer.removeAllViews()
        banners.forEach {
            val image = ImageView(context).apply {
                setImageDrawable(resources.getDrawable(R.drawable.dot_unselected_item_white))
                // The 7 is in raw pixels, since setPadding takes pixels, and it spaces the dots on
                // their right side only.
                setPadding(0, 0, 7, 0)
            }
            dotsHeadline.add(image)
            indicatorHeadlineContainer.addView(image)
        }
        context?.let { ctx ->
            val headlineAdapter = HeadlineAdapter(ctx, banners).apply {
                // Banner button clicks come back to onClickButtonDetailBanner.
                listener = this@HomeFragment
            }
            // The pager is moved to item 0, given the new adapter with the same banner list, and
            // then reset, so a reload starts again from the first banner.
            vpHeadlineTv.setCurrentItem(0)
            vpHeadlineTv.adapter = headlineAdapter
            headlineAdapter.itemList = banners
            vpHeadlineTv.reset()
        }
    }
    
    /**
     * Marks all dots as unselected, then marks the one at the clamped position as selected: with 3
     * dots, position 5 becomes index 2 and position -1 becomes index 0.
     */
    private fun applyViewPagerCurrentPosition(position: Int, dots: MutableList<ImageView>, unselectedDot: Int) {
        for (dot in dots) dot.setImageDrawable(resources.getDrawable(unselectedDot))
        var newPos = position
        when {
            newPos < 0 -> newPos = 0
            newPos >= dots.size -> newPos = dots.size - 1
        }
        dots[newPos].setImageDrawable(resources.getDrawable(R.drawable.dot_selected_item))
    }
    
    private fun showPopular(videos: List<Video>) {
        popularAdapter.apply {
            // Sets the popular news type, then empties the adapter before addOrUpdate, so only the
            // new videos remain.
            this.tvNewsType = TvNewsType.POPULAR.type
            clear()
            addOrUpdate(videos)
        }
        rvPopular.apply {
            // Horizontal row with 8 spacing left and right and none above or below, added once.
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            // A horizontal row with fixed size; the decoration is added only on the first call.
            setHasFixedSize(true)
            if (itemDecorationCount == 0) addItemDecoration(CustomItemDecoration(
                    spaceLeft = 8.getPx(),
                    spaceTop = 0.getPx(),
                    spaceRight = 8.getPx(),
                    spaceBottom = 0.getPx())
            )
            adapter = popularAdapter
        }
    }
    
    /**
     * Replaces the latest-news items and installs a new horizontal layout manager each time, with
     * no item decoration.
     */
    private fun showNewVideos(datas: List<Video>) {
        latestNewsAdapter.clear()
        latestNewsAdapter.addAll(datas)
        rvLatestNews.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = latestNewsAdapter
        }
    }
    
    override fun onNewsItemClicked(data: Video) {
        // Only the video id is passed, while the banner click below passes the whole Banner with
        // the BANNER news type.
        VideoDetailActivity.start(context, data.id)
    }
    
    override fun onProgramItemClicked(data: Category) {
        // The whole Category is handed to the program detail screen.
        ProgramDetailActivity.start(context, data)
    }
    
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The host activity becomes the listener here, before any lifecycle hook that uses it.
        listener = activity as OnHomeMenuListener
    }
    
    override fun onClickButtonDetailBanner(data: Banner) {
        VideoDetailActivity.start(context, TvNewsType.BANNER.type, data)
    }
    
    override fun onResume() {
        super.onResume()
        // Auto-scroll runs only while the fragment is resumed.
        vpHeadlineTv.resumeAutoScroll()
    }
    
    override fun onPause() {
        // Auto-scroll is paused before the super call, so it stops before the fragment leaves the
        // resumed state.
        vpHeadlineTv.pauseAutoScroll()
        super.onPause()
    }
    
    /**
     * Must be implemented by the host activity: navigateMainMenu receives a MainMenuType position,
     * onUpdateHeadline is called on every load, and onLiveTV receives whether the channel flag
     * equals "1".
     */
    interface OnHomeMenuListener {
        fun navigateMainMenu(position: Int)
        fun onUpdateHeadline()
        fun onLiveTV(isLive: Boolean)
    }
    
    /**
     * newInstance gives the fragment an empty arguments Bundle.
     */
    companion object {
        @JvmStatic
        fun newInstance() = HomeFragment().apply { arguments = Bundle() }
    }
}
