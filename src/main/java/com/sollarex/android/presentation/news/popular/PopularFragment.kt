/*
 * Shows a paged list of popular videos: the first page becomes a headline item plus a section of
 * list items, and later pages are appended to that section as the user scrolls. Pages are
 * requested through the view model with a start/end window that moves by ten per scroll, and one
 * observer turns each Result into screen changes. startPosition is shared state: the observer and
 * showPopular read it to tell the first page (whole-screen states, headline) from later ones
 * (footer on the section). initUI must run before initialLoadPopular, since the scroll listener is
 * force-unwrapped there.
 */
package com.sollarex.android.presentation.news.popular

import android.arch.lifecycle.Observer
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.sollarex.android.R
import com.sollarex.android.domain.category.model.Video
import com.sollarex.android.presentation.HumanityVideoViewModel
import com.sollarex.android.presentation.adapter.loadingitem.LoadingItem
import com.sollarex.android.presentation.adapter.popular.HeaderPopularItem
import com.sollarex.android.presentation.adapter.popular.HeadlinePopularItem
import com.sollarex.android.presentation.adapter.popular.PopularItem
import com.sollarex.android.presentation.adapter.scrolllistener.InfiniteScrollListener
import com.sollarex.android.presentation.video.VideoDetailActivity
import com.kennyc.view.MultiStateView
import com.zenbevex.nucleo.data.Result
import com.zenbevex.nucleo.utils.extensions.showDefaultState
import com.zenbevex.nucleo.utils.extensions.showEmptyState
import com.zenbevex.nucleo.utils.extensions.showErrorState
import com.zenbevex.nucleo.utils.extensions.showLoadingState
import com.zenbevex.nucleosnucleo.presentation.BaseFragment
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.Section
import com.xwray.groupie.ViewHolder
import org.koin.android.viewmodel.ext.android.viewModel

class PopularFragment : BaseFragment(), HeadlinePopularItem.OnHeadlineClickListener, PopularItem.OnPopularListener, SwipeRefreshLayout.OnRefreshListener {

    override fun getLayoutResource(): Int {
        return R.layout.fragment_popular
    }

    private lateinit var linearManager: LinearLayoutManager
    private val humanityVideoViewModel by viewModel<HumanityVideoViewModel>()

    //for infinite scrolling
    var scrollListener: RecyclerView.OnScrollListener? = null
    /**
     * Read by the observer when a result arrives, so it must already hold the window of the page
     * being answered; onLoadMore moves it before requesting.
     */
    var startPosition = 0
    /**
     * Always startPosition + 10, e.g. after two scroll loads the window is 20 to 30.
     */
    private var endPosition = 10

    /**
     * Reused buffer, emptied on each page so that only the new page's items are added to the
     * section.
     */
    private val popularItems: MutableList<PopularItem> = ArrayList()
    val loadingItem: LoadingItem = LoadingItem()

    private val groupAdapter = GroupAdapter<ViewHolder>()
    /**
     * Lazy because getString needs the fragment attached to a context; the section object then
     * lives for the fragment's lifetime.
     */
    val loadMoreVideoSection: Section by lazy {
        Section(
            HeaderPopularItem(
                getString(
                    R.string.label_video_popular
                )
            )
        )
    }

    override fun initLib() {
        initObserver()
    }

    override fun initUI() {
        linearManager = LinearLayoutManager(context)
        scrollListener = object : InfiniteScrollListener(linearManager) {
            // current_page is ignored; each call just shifts the window by ten.
            override fun onLoadMore(current_page: Int) {
                startPosition += 10
                endPosition += 10
                loadVideoData(startPosition, endPosition)
            }
        }
        view!!.findViewById<RecyclerView>(R.id.rvPopular).apply {
            layoutManager = linearManager
            adapter = groupAdapter
            addOnScrollListener(scrollListener!!)
        }
        view!!.findViewById<SwipeRefreshLayout>(R.id.srlPopular).setOnRefreshListener(this)
    }

    override fun initProcess() {
        initialLoadPopular()
    }

    private fun initialLoadPopular() {
        // Detaches the headline and section from the adapter, but the section keeps its items;
        // onRefresh empties it before calling here.
        groupAdapter.clear()
        startPosition = 0
        endPosition = 10
        loadVideoData(startPosition, endPosition)

        // Stops the pull-to-refresh spinner as soon as the request is made, not when data arrives.
        if (view!!.findViewById<SwipeRefreshLayout>(R.id.srlPopular).isRefreshing) {
            view!!.findViewById<SwipeRefreshLayout>(R.id.srlPopular).isRefreshing = false
        }
        // Re-attaches the scroll listener, which is removed once a later page comes back empty;
        // removing it first keeps a single copy attached.
        view!!.findViewById<RecyclerView>(R.id.rvPopular).removeOnScrollListener(scrollListener!!)
        view!!.findViewById<RecyclerView>(R.id.rvPopular).addOnScrollListener(scrollListener!!)

    }

    override fun onRefresh() {
        // Collects every item in the section by position and removes them, so a refreshed first
        // page does not stack onto the old list.
        loadMoreVideoSection.removeAll((0 until loadMoreVideoSection.getItemCount()).map(loadMoreVideoSection::getItem))
        initialLoadPopular()
    }

    override fun initAction() {

    }

    override fun initIntent() {

    }

    private fun initObserver() {
        humanityVideoViewModel.videoPopular.observe(this, Observer {
            when (it) {
                is Result.Success -> {
                    // First page switches the whole view to content; later pages only drop the
                    // loading footer added below.
                    if (startPosition == 0) {
                        view!!.findViewById<MultiStateView>(R.id.msvPopular).showDefaultState()
                    } else {
                        loadMoreVideoSection.removeFooter()
                    }
                    showPopular(it.data)
                }
                is Result.Loading -> {
                    // A first page shows the full-screen loader, while a later page shows a
                    // loading row at the end of the list.
                    if (startPosition == 0) view!!.findViewById<MultiStateView>(R.id.msvPopular).showLoadingState() else
                        loadMoreVideoSection.setFooter(loadingItem)
                }
                is Result.Empty -> {
                    if (startPosition == 0) {
                        view!!.findViewById<MultiStateView>(R.id.msvPopular).showEmptyState(
                            getString(R.string.message_no_videos_yet),
                            resources.getDrawable(R.drawable.img_error_no_video)
                        )
                    } else {
                        loadMoreVideoSection.removeFooter()
                        // An empty later page means the list is exhausted, so scrolling stops
                        // requesting; initialLoadPopular attaches the listener again.
                        view!!.findViewById<RecyclerView>(R.id.rvPopular).removeOnScrollListener(scrollListener!!)
                    }
                }
                is Result.Failure -> {
                    if (startPosition == 0) view!!.findViewById<MultiStateView>(R.id.msvPopular).showErrorState(
                        "",
                        resources.getDrawable(R.drawable.img_error_something_wrong),
                        getString(R.string.action_retry)
                    ) {
                        // Retry requests the first window again; this branch only runs when
                        // startPosition is already 0, so the state stays consistent.
                        humanityVideoViewModel.getVideoPopular(0, 10)
                    } else {
                        loadMoreVideoSection.removeFooter()
                    }
                }
            }
        })
    }

    private fun loadVideoData(startPosition: Int, endPosition: Int) {
        humanityVideoViewModel.getVideoPopular(startPosition, endPosition)
    }

    fun showPopular(datas: List<Video>) {
        if (popularItems.size > 0) {
            //If cached datas exist then clear it first
            popularItems.clear()
        }

        // for headline news area
        if (startPosition == 0) {
            // Relies on the first page holding at least one video, since datas[0] is read
            // unchecked.
            groupAdapter.add(HeadlinePopularItem(
                datas[0],
                requireContext(),
                this))
            // A single-video first page shows only the headline, e.g. one result adds no section.
            if (datas.size > 1) {
                groupAdapter.add(loadMoreVideoSection)
            }
        }
        // for other news area
        datas.forEachIndexed { index, item ->

            if (startPosition == 0) {
                // Index 0 already went to the headline, so it is skipped here on the first page
                // only.
                if (index != 0) {
                    popularItems.add(PopularItem(requireContext(), item, this))
                }
            } else {
                popularItems.add(PopularItem(requireContext(), item, this))
            }
        }
        loadMoreVideoSection.addAll(popularItems)
    }

    override fun onItemHeadlinePopularClick(data: Video) {
        // Both click handlers open the same detail screen by video id.
        VideoDetailActivity.start(this.context, data.id)
    }

    override fun onPopularItemClick(data: Video) {
        VideoDetailActivity.start(this.context, data.id)
    }
}
