/*
 * Builds a program list that has one section per category, each section holding a header and a
 * nested row of that category's videos. Categories are fetched through the view model, and their
 * videos are then requested one category at a time. The shared `position` index links the two
 * observers: a category success starts at `categories[position]`, and each video success renders
 * that category, advances `position` and requests the next one. Refresh and retry clear the single
 * `groupAdapter` and fetch the categories again.
 */
package com.sollarex.android.presentation.program

import android.arch.lifecycle.Observer
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager

import com.sollarex.android.R
import com.sollarex.android.domain.category.model.Category
import com.sollarex.android.domain.category.model.Video
import com.sollarex.android.domain.model.TvNews
import com.sollarex.android.presentation.adapter.program.EmptyProgramItem
import com.sollarex.android.presentation.adapter.program.ErrorProgramItem
import com.sollarex.android.presentation.adapter.program.HeaderProgramItem
import com.sollarex.android.presentation.adapter.program.HeadlineProgramItem
import com.sollarex.android.presentation.adapter.program.ProgramItem
import com.sollarex.android.presentation.adapter.program.ProgramViewHolder
import com.sollarex.android.presentation.news.CategoryViewModel
import com.sollarex.android.presentation.program.programdetail.ProgramDetailActivity
import com.sollarex.android.presentation.video.VideoDetailActivity
import com.sollarex.android.util.showDefaultStateSOLLAREX
import com.sollarex.android.util.showEmptyStateSOLLAREX
import com.sollarex.android.util.showErrorStateSOLLAREX
import com.sollarex.android.util.showLoadingStateSOLLAREX
import com.kennyc.view.MultiStateView
import com.zenbevex.nucleo.data.Result
import com.zenbevex.nucleosnucleo.presentation.BaseFragment
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.Section
import com.xwray.groupie.ViewHolder

import kotlinx.android.synthetic.main.fragment_program.*

import org.koin.android.viewmodel.ext.android.viewModel

class ProgramFragment : BaseFragment(), HeaderProgramItem.OnHeaderProgramClick, ProgramViewHolder.OnSubItemListener, SwipeRefreshLayout.OnRefreshListener {
    
    /**
     * This is the one adapter for the whole list, so clearing it removes every section rendered so
     * far.
     */
    private val groupAdapter = GroupAdapter<ViewHolder>()
    /**
     * This is the index of the category whose videos are requested next. It must be 0 before a new
     * category fetch succeeds, or the success handler starts partway into the list.
     */
    private var position = 0
    
    internal val categoryViewModel: CategoryViewModel by viewModel()
    
    /**
     * This is set only in the categories success handler. The videos observer reads
     * `categories.size`, so it relies on the categories having arrived first.
     */
    private lateinit var categories: List<Category>
    
    private val randomData = mutableListOf<HashMap<Category, List<Video>>>()
    private val allSortedData = mutableListOf<HashMap<Category, List<Video>>>()
    
    override fun getLayoutResource(): Int = R.layout.fragment_program
    
    override fun initIntent() {
    
    }
    
    override fun initLib() {
        initObserver()
    }
    
    override fun initUI() {
        rvProgram.run {
            layoutManager = LinearLayoutManager(context)
            adapter = groupAdapter
        }
        
        srlProgram.setOnRefreshListener(this)
    }
    
    override fun initProcess() {
        categoryViewModel.getCategories()
    }
    
    override fun initAction() {
    
    }
    
    /**
     * `isRefreshing` is cleared at once rather than when data arrives; loading feedback comes from
     * the state view on `Result.Loading`.
     */
    override fun onRefresh() {
        position = 0
        groupAdapter.clear()
        categoryViewModel.getCategories()
        srlProgram.isRefreshing = false
    }
    
    private fun showHeadlineProgram() {
        val headlineProgram = TvNews(getString(R.string.sample_title_news), R.drawable.ic_default_program_header)
        groupAdapter.add(HeadlineProgramItem(headlineProgram, context))
    }
    
    internal fun showCategories(data: Category) {
        // The result arrives asynchronously through `videosByCategory`, whose observer calls this
        // again for the next category, so requests run in a chain, not in parallel.
        categoryViewModel.getVideosByCategory(data, 0, 10)
    }
    
    private fun showVideosByCategory(datas: HashMap<Category, List<Video>>) {
        // Categories are ordered by name length, then alphabetically. For example, "Sport", "News"
        // and "Film" come out as "Film", "News", "Sport".
        datas.toSortedMap(compareBy<Category> { it.name.length }.thenBy { it.name }).keys.forEach {
            
            // The key comes from the same map, so the lookup finds its entry. An empty list gets a
            // header plus a placeholder instead of videos.
            if (datas[it]!!.isEmpty()) {
                val group = Section(HeaderProgramItem(it, 0, this))
                group.add(showEmptyProgram())
                groupAdapter.add(group)
            } else {
                val group = Section(HeaderProgramItem(it, 0, this))
                group.add(initProgramItem(datas[it] ?: listOf(), it.name))
                groupAdapter.add(group)
            }
        }
    }
    
    private fun categorySelector(datas: HashMap<Category, List<Video>>): String {
        return datas.map { it.key.id }[0]
    }
    
    internal fun showErrorCategory(exception: Throwable) {
        // The error item is appended, so sections already shown stay above it.
        groupAdapter.add(ErrorProgramItem(exception))
    }
    
    /**
     * A single empty item is wrapped in a nested adapter so that an empty category has the same
     * row shape as a filled one.
     */
    private fun showEmptyProgram(): ProgramItem {
        val adapter = GroupAdapter<ViewHolder>()
        adapter.add(EmptyProgramItem())
        return ProgramItem(adapter)
    }
    
    /**
     * Each `Video` is given the category name before its view holder is built, which changes the
     * objects passed in.
     */
    private fun initProgramItem(datas: List<Video>, name: String): ProgramItem {
        val adapter = GroupAdapter<ViewHolder>()
        datas.forEach {
            it.programName = name
            adapter.add(ProgramViewHolder(it, requireContext(), this))
        }
        return ProgramItem(adapter)
    }
    
    private fun initObserver() {
        // The fragment is the lifecycle owner here. Every handler uses `view!!`, so a result must
        // arrive while the fragment's view exists.
        categoryViewModel.categories.observe(this, Observer<Result<List<Category>>> { result ->
            when (result) {
                is Result.Empty -> {
                    view!!.findViewById<MultiStateView>(R.id.msvPrograms).showEmptyStateSOLLAREX(
                            getString(R.string.message_no_live_video),
                            resources.getDrawable(R.drawable.img_error_no_video))
                }
                
                is Result.Loading -> {
                    view!!.findViewById<MultiStateView>(R.id.msvPrograms).showLoadingStateSOLLAREX()
                }
                
                is Result.Success -> {
                    view!!.findViewById<MultiStateView>(R.id.msvPrograms).showDefaultStateSOLLAREX()
                    categories = result.data
                    // This starts the video chain at `position`, which is 0 on the first load and
                    // after a refresh.
                    showCategories(categories[position])
                }
                
                is Result.Failure -> {
                    // Retry clears the list and requests the categories again; the error item is
                    // also appended to the list below the state view.
                    view!!.findViewById<MultiStateView>(R.id.msvPrograms).showErrorStateSOLLAREX(result.message, getString(R.string.label_something_went_wrong),
                            resources.getDrawable(R.drawable.img_error_something_wrong),
                            getString(R.string.action_retry) to { groupAdapter.clear(); categoryViewModel.getCategories() })
                    // This requires a `Failure` to carry a non-null throwable.
                    showErrorCategory(result.throwable!!)
                }
            }
        })
        
        categoryViewModel.videosByCategory.observe(this, Observer<Result<HashMap<Category, List<Video>>>> { result ->
            when (result) {
                is Result.Loading -> {
                
                }
                
                is Result.Success -> {
                    view!!.findViewById<MultiStateView>(R.id.msvPrograms).showDefaultStateSOLLAREX()
                    // Example: with three categories, the success for index 0 renders it,
                    // `position` becomes 1 and index 1 is requested. After index 2, `position` is
                    // 3 and the chain stops. A video failure leaves `position` unchanged and
                    // requests nothing more.
                    showVideosByCategory(result.data)
                    // Load the videos of the next category, one category at a time
                    position++
                    if (position < categories.size) showCategories(categories[position])
                }
                
                is Result.Failure -> {
                
                }
            }
        })
    }
    
    override fun onDetailItemClick(data: Category) {
        // A header click opens the detail screen for that category.
        ProgramDetailActivity.start(context, data)
    }
    
    override fun onItemClicked(data: Video) {
        // A video click opens the video detail screen, passing only the video's id.
        VideoDetailActivity.start(context, data.id)
    }
}
