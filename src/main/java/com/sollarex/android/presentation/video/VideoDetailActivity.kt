/*
 * Shows one video's detail screen and plays its stream. The entry intent decides the mode: a
 * banner passed whole, or a video looked up by id or by slug. Each mode fills the text views and
 * then asks for three things: the latest videos, the categories and a stream URL. Once the URL
 * arrives, an ExoPlayer is built on a shared track selector whose bitrate cap the quality spinner
 * changes. The player is released in onPause and rebuilt in onResume, and its position is kept in
 * fields in between.
 */
package com.sollarex.android.presentation.video

import android.app.PendingIntent
import android.arch.lifecycle.Observer
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.design.widget.AppBarLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter

import com.sollarex.android.R
import com.sollarex.android.base.ActHumanityBaseActivity
import com.sollarex.android.domain.banner.model.Banner
import com.sollarex.android.domain.category.model.Category
import com.sollarex.android.domain.category.model.Video
import com.sollarex.android.domain.humanityvideo.model.request.SearchVideoHumanityRequest
import com.sollarex.android.presentation.HumanityVideoViewModel
import com.sollarex.android.presentation.StreamViewModel
import com.sollarex.android.presentation.adapter.TagAdapter
import com.sollarex.android.presentation.adapter.VideosAdapter
import com.sollarex.android.presentation.news.CategoryViewModel
import com.sollarex.android.presentation.news.NewVideosActivity
import com.sollarex.android.presentation.search.SearchResultActivity
import com.sollarex.android.util.enums.ContentType
import com.sollarex.android.util.enums.QualityVideo
import com.sollarex.android.util.enums.TvNewsType
import com.sollarex.android.util.initFullScreenDialog
import com.sollarex.android.util.navigateFullScreen
import com.sollarex.android.util.showDefaultStateSOLLAREX
import com.sollarex.android.util.showEmptyStateSOLLAREX
import com.sollarex.android.util.showErrorStateSOLLAREX
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.zenbevex.nucleo.data.Result
import com.zenbevex.nucleo.utils.getReadableDate
import com.zenbevex.nucleo.utils.extensions.gone
import com.zenbevex.nucleo.utils.extensions.onClick
import com.zenbevex.nucleo.utils.extensions.showErrorState
import com.zenbevex.nucleo.utils.extensions.showLoadingState
import com.zenbevex.nucleo.utils.extensions.visible

import kotlinx.android.synthetic.main.activity_video_detail.*

import org.jetbrains.anko.startActivity
import org.koin.android.viewmodel.ext.android.viewModel

/**
 * Serves as the click listener for both adapters and as the player's event listener. Tags, video
 * items and player events all call back into this class.
 */
class VideoDetailActivity : ActHumanityBaseActivity(), TagAdapter.OnTagItemClickListener,
    Player.EventListener, VideosAdapter.OnNewsItemClickListener {

    override fun getLayoutResource(): Int = R.layout.activity_video_detail

    /**
     * Each view model is resolved lazily through Koin. Its LiveData is observed in initObserver,
     * and its requests are fired from initProcess, showDetailData, showDetailDataForBanner and the
     * retry actions.
     */
    private val humanityVideoViewModel by viewModel<HumanityVideoViewModel>()
    private val streamViewModel by viewModel<StreamViewModel>()
    private val categoryViewModel by viewModel<CategoryViewModel>()

    /**
     * Non-null only between initializePlayer and releasePlayer. onPause sets it back to null, so
     * any code reaching the player must allow for null.
     */
    private var player: SimpleExoPlayer? = null
    private var playWhenReady: Boolean? = null
    /**
     * Both stay null until the first releasePlayer, so the first player built starts at its
     * default position.
     */
    private var currentWindow: Int? = null
    private var playbackPosition: Long? = null
    /**
     * The stream URL from streamViewModel. While it is empty, onResume does not build a player,
     * because none can be prepared yet.
     */
    private var url: String = ""
    /**
     * Kept for the life of the activity and shared by every player built. The spinner changes its
     * parameters even when no player exists.
     */
    private var trackSelector: DefaultTrackSelector = DefaultTrackSelector()
    /**
     * The spinner's labels. In onItemSelected, positions 0, 1 and 2 map to the LOW, MIDDLE and
     * HIGH bitrate caps.
     */
    private val qualitiesVideo = arrayListOf<String>("480", "720", "1080")
    private var getUrl: String = ""
    /**
     * Read from "key_state" and defaults to 0. Compared with TvNewsType BANNER and NOTIFICATION to
     * choose the mode.
     */
    private var state: Int = 0
    /**
     * Set on every non-banner path of initIntent and never in banner mode. It is read only after a
     * non-banner load.
     */
    private lateinit var idVideo: String
    /**
     * Set only when state is BANNER. It is read only in that mode.
     */
    private lateinit var banner: Banner
    private var endpointUrlVideo: String = ""
    /**
     * True for the notification and deep-link paths. It makes the detail load, and its retry, go
     * through the slug lookup instead of the id lookup.
     */
    private var isFromLinkShare: Boolean = false
    /**
     * Taken from the loaded video's urlShare. In banner mode it stays empty, which matches the
     * share item being shown only outside banner mode.
     */
    private var shareVideo = ""

    /**
     * Both adapters are created on first use with this activity as their item listener.
     */
    private val latestNewsAdapter: VideosAdapter by lazy { VideosAdapter(this) }
    private val tagAdapter: TagAdapter by lazy { TagAdapter(this) }

    /**
     * Registers all observers, so that results from the requests made later update the multi-state
     * views.
     */
    override fun initLib() {
        initObserver()
    }

    /**
     * Worked cases. If state is BANNER, the Banner extra is used. If state is NOTIFICATION, the
     * "key_slug" extra is used as a slug. Otherwise a "key_id" extra is used as an id. If there is
     * no id extra, a deep link ending "/abc" gives the slug "abc". With neither, the id is "0".
     */
    override fun initIntent() {
        state = intent.getIntExtra("key_state", 0)
        if (state == TvNewsType.BANNER.type) {
            banner = intent.getParcelableExtra<Banner>("key_banner")
        } else if (state == TvNewsType.NOTIFICATION.type) {
            idVideo = intent.getStringExtra("key_slug")
            isFromLinkShare = true
        } else {
            if (intent.getStringExtra("key_id") != null) {
                idVideo = intent.getStringExtra("key_id")
            } else {
                val urlVideo = intent.data
                if (urlVideo != null) {
                    // A link with no path segment gives an empty slug rather than null.
                    idVideo = urlVideo.lastPathSegment ?: ""
                    isFromLinkShare = true
                } else {
                    idVideo = "0"
                }
            }

        }
    }

    override fun initUI() {
        setupSpinnerQuality()
    }

    /**
     * Uses the custom item layout for the closed spinner and the platform dropdown layout for the
     * open list.
     */
    private fun setupSpinnerQuality() {

        val dataAdapter = ArrayAdapter<String>(
            this,
            R.layout.item_custom_text_spinner, qualitiesVideo
        )
        dataAdapter.setDropDownViewResource(
            android.R.layout.simple_spinner_dropdown_item
        )

        spnQuality.adapter = dataAdapter
    }

    override fun initAction() {
        btnSeeMoreLatestNews.onClick {
            NewVideosActivity.start(this)
        }

        // Tag clicks come back to onTagItemClicked, which opens a search.
        tagAdapter.setOnTagItemClickListener(this)

        // Pauses a playing video once the app bar is scrolled away from its expanded position
        appBar.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            // Acts only while the player is set to play. Offset 0 keeps it playing, and any other
            // offset pauses it. Once paused, the outer check fails, so scrolling back to offset 0
            // does not resume playback.
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                player?.let {
                    if (it.playWhenReady) {
                        if (verticalOffset == 0) {
                            it.playWhenReady = true
                        } else {
                            it.playWhenReady = false
                        }
                    }
                }
            }
        })

        // Each choice rebuilds the current parameters with a new maximum video bitrate. Because
        // the player uses the shared trackSelector, the new cap applies to the stream already
        // playing.
        spnQuality.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                when (position) {
                    0 -> {
                        // Asks the selector for the highest supported bitrate that is allowed
                        // under the chosen cap.
                        val trackSelectionParameters = trackSelector
                            .buildUponParameters()
                            .setMaxVideoBitrate(QualityVideo.LOW_BITRATE.type)
                            .setForceHighestSupportedBitrate(true)
                            .build()

                        trackSelector.setParameters(trackSelectionParameters)
                    }

                    1 -> {
                        val trackSelectionParameters = trackSelector
                            .buildUponParameters()
                            .setMaxVideoBitrate(QualityVideo.MIDDLE_BITRATE.type)
                            .setForceHighestSupportedBitrate(true)
                            .build()

                        trackSelector.setParameters(trackSelectionParameters)
                    }

                    2 -> {
                        val trackSelectionParameters = trackSelector
                            .buildUponParameters()
                            .setMaxVideoBitrate(QualityVideo.HIGH_BITRATE.type)
                            .setForceHighestSupportedBitrate(true)
                            .build()

                        trackSelector.setParameters(trackSelectionParameters)
                    }
                }
            }

        }
    }

    /**
     * Banner mode shows the passed data at once with no detail request. Otherwise it loads by slug
     * or by id. The stream retry calls this again, which repeats the whole load.
     */
    override fun initProcess() {
        latestNewsAdapter.listener = this
        if (state == TvNewsType.BANNER.type) {
            showDetailDataForBanner(banner)
        } else {
            if (isFromLinkShare) {
                humanityVideoViewModel.getVideoDetailBySlug(idVideo)
            } else {
                humanityVideoViewModel.getVideoDetail(idVideo)
            }

        }
    }

    /**
     * Each observer maps Result Loading, Success and Failure (and Empty, where handled) onto its
     * own multi-state view. A successful detail load calls showDetailData, which fires the other
     * three requests.
     */
    private fun initObserver() {
        // The retry picks slug or id from isFromLinkShare, the same way initProcess does.
        humanityVideoViewModel.videoDetail.observe(this, Observer {
            when (it) {
                is Result.Loading -> msvDetailVideo.showLoadingState()
                is Result.Success -> {
                    msvDetailVideo.showDefaultStateSOLLAREX()
                    showDetailData(it.data)
                }
                is Result.Failure -> msvDetailVideo.showErrorState(
                    errorMessage = it.message,
                    drawable = resources.getDrawable(R.drawable.img_error_something_wrong),
                    btnText = getString(R.string.action_retry),
                    action = {
                        if (isFromLinkShare) {
                            humanityVideoViewModel.getVideoDetailBySlug(idVideo)
                        } else {
                            humanityVideoViewModel.getVideoDetail(idVideo)
                        }
                    }
                )
            }
        })

        // This lookup only ever runs by slug, so its retry always uses the slug.
        humanityVideoViewModel.videoDetailBySlug.observe(this, Observer {
            when (it) {
                is Result.Loading -> msvDetailVideo.showLoadingState()
                is Result.Success -> {
                    msvDetailVideo.showDefaultStateSOLLAREX()
                    showDetailData(it.data)
                }
                is Result.Failure -> msvDetailVideo.showErrorState(
                    errorMessage = it.message,
                    drawable = resources.getDrawable(R.drawable.img_error_something_wrong),
                    btnText = getString(R.string.action_retry),
                    action = {
                        humanityVideoViewModel.getVideoDetailBySlug(idVideo)
                    }
                )
            }
        })

        // On success, the URL is stored before the player is built. Keeping it lets onResume
        // rebuild the player later.
        streamViewModel.getStreamUrl.observe(this, Observer {
            when (it) {
                is Result.Loading -> msvVideoPlayer.showLoadingState()
                is Result.Success -> {
                    msvVideoPlayer.showDefaultStateSOLLAREX()
                    url = it.data.streamUrl
                    initializePlayer()
                }
                is Result.Failure -> msvVideoPlayer.showErrorState(
                    errorMessage = it.message,
                    drawable = resources.getDrawable(R.drawable.img_error_something_wrong),
                    btnText = getString(R.string.action_retry),
                    action = {
                        // Loads again as the screen first did (banner, slug or id), which asks
                        // for the stream URL again.
                        initProcess()
                    }
                )
            }
        })

        // Empty shows a no-program message. Success replaces the tag list.
        categoryViewModel.categories.observe(this, Observer {
            when (it) {
                is Result.Loading -> msvCategory.showLoadingState()
                is Result.Empty -> msvCategory.showEmptyStateSOLLAREX(getString(R.string.message_no_program))
                is Result.Success -> {
                    msvCategory.showDefaultStateSOLLAREX()
                    initTagList(it.data.toMutableList())
                }
                is Result.Failure -> msvCategory.showErrorStateSOLLAREX(
                    errorMessage = it.message,
                    errorButton = getString(R.string.btn_retry) to {
                        categoryViewModel.getCategories()
                    }
                )
            }
        })

        // The failure view shows an empty message. Its retry asks again for the same page, offset
        // 0 with size 10.
        humanityVideoViewModel.getHumanityVideo.observe(this, Observer {
            when (it) {
                is Result.Loading -> msvLatestNews.showLoadingState()
                is Result.Empty -> msvLatestNews.showEmptyStateSOLLAREX(
                    emptyMessage = getString(R.string.message_no_videos_yet),
                    drawable = resources.getDrawable(R.drawable.img_error_no_video)
                )
                is Result.Failure -> msvLatestNews.showErrorState(
                    errorMessage = "",
                    drawable = resources.getDrawable(R.drawable.img_error_something_wrong),
                    btnText = getString(R.string.action_retry),
                    action = {
                        humanityVideoViewModel.getHumanityVideo(0, 10)
                    }
                )
                is Result.Success -> {
                    msvLatestNews.showDefaultStateSOLLAREX()
                    showLatestNews(it.data)
                }
            }
        })
    }

    /**
     * Fills the header from the loaded video and hides the description view when the text is
     * empty. Then it asks for the latest 10 videos, the categories and the VOD stream URL for
     * data.id. Each call repeats all three requests.
     */
    fun showDetailData(data: Video) {
        setupToolbar(toolbar, data.title, true)
        tvTitle.text = data.title
        tvView.text = data.viewer.toString()
        tvPackageName.text = data.programName
        // createdAt is read with the pattern "yyyy-MM-dd HH:mm:ss", and the readable result is put
        // into the published label.
        tvDate.text =
            getString(R.string.label_publihsed_at).format(getReadableDate(data.createdAt, "yyyy-MM-dd HH:mm:ss"))
        if (data.description.length > 0) {
            tvDescription.text = data.description
        } else {
            tvDescription.visibility = View.GONE
        }

        shareVideo = data.urlShare

        humanityVideoViewModel.getHumanityVideo(0, 10)
        categoryViewModel.getCategories()
        streamViewModel.getStreamUrl(data.id, ContentType.VOD.content)
    }

    /**
     * Banner mode has no view count or program name, so both are blanked. The description is set
     * even when empty. The same three requests are fired with the banner's id.
     */
    private fun showDetailDataForBanner(data: Banner) {
        setupToolbar(toolbar, data.title, true)
        tvTitle.text = data.title
        tvView.text = ""
        tvPackageName.text = ""
        tvDate.text =
            getString(R.string.label_publihsed_at).format(getReadableDate(data.created, "yyyy-MM-dd HH:mm:ss"))
        tvDescription.text = data.description


        humanityVideoViewModel.getHumanityVideo(0, 10)
        categoryViewModel.getCategories()
        streamViewModel.getStreamUrl(data.id, ContentType.VOD.content)
    }

    /**
     * Builds a player only when none exists. Otherwise it prepares the existing one again with the
     * current URL.
     */
    fun initializePlayer() {
        if (player == null) {
            // Every new player starts capped at the low bitrate, whatever the spinner shows. This
            // is why the error retry resets the spinner to position 0.
            val parametersLowQuality = trackSelector
                .buildUponParameters()
                .setMaxVideoBitrate(QualityVideo.LOW_BITRATE.type)
                .setForceHighestSupportedBitrate(true)
                .build()

            trackSelector.setParameters(parametersLowQuality)
            player = ExoPlayerFactory.newSimpleInstance(this, DefaultRenderersFactory(this), trackSelector, DefaultLoadControl())
            // Starts paused, also after a rebuild in onResume, so the user must press play.
            player?.playWhenReady = false
            // A player rebuilt in onResume goes on from where releasePlayer left off.
            playbackPosition?.let { player?.seekTo(currentWindow ?: 0, it) }
            videoView.player = player
        }

        val uri: Uri = Uri.parse(url)
        val mediaSource: MediaSource = buildMediaSource(uri)
        // resetPosition is false, so the position restored above is kept.
        player?.prepare(mediaSource, false, false)
        player?.addListener(this)

        initFullScreenDialog(videoView, videoViewContainer)
        navigateFullScreen(exoFullScreenButton, videoView, videoViewContainer)
    }

    // Picks the media source type from the file extension in the last path segment
    private fun buildMediaSource(uri: Uri): MediaSource {
        // The checks use contains, not suffix matching. "clip.mp4" gives a progressive source, and
        // "index.m3u8" gives HLS. Anything else, such as "manifest.mpd" or a segment with no
        // extension, is treated as DASH. Because mp3 and mp4 are tested first, a segment
        // containing both "mp4" and "m3u8" goes to the progressive source.
        if (uri.lastPathSegment.contains("mp3") || uri.lastPathSegment.contains("mp4")) {
            return ExtractorMediaSource.Factory(DefaultHttpDataSourceFactory("exoplayer-codelab")).createMediaSource(uri)
        } else if (uri.lastPathSegment.contains("m3u8")) {
            return HlsMediaSource.Factory(DefaultHttpDataSourceFactory("exoplayer-codelab")).createMediaSource(uri)
        } else {
            return DashMediaSource.Factory(
                DefaultDashChunkSource.Factory(DefaultHttpDataSourceFactory("ua")),
                DefaultHttpDataSourceFactory("exoplayer-codelab")
            ).createMediaSource(uri)
        }
    }

    /**
     * Rebuilds only once a stream URL is known. The first build comes from the stream observer.
     */
    override fun onResume() {
        if (url.length > 0) {
            initializePlayer()
        }

        super.onResume()
    }

    /**
     * Releasing here frees the player while the screen is not in the foreground. releasePlayer
     * records where playback stopped.
     */
    override fun onPause() {
        releasePlayer()
        super.onPause()
    }

    /**
     * Does nothing if the player is already null. Otherwise it saves position, window and play
     * state, then releases the player and sets it to null so the next initializePlayer builds a
     * fresh one.
     */
    private fun releasePlayer() {
        if (player != null) {
            playbackPosition = player?.currentPosition
            currentWindow = player?.currentWindowIndex
            playWhenReady = player?.playWhenReady
            player?.release()
            player = null
        }
    }

    /**
     * IDLE or BUFFERING while paused show both the progress bar and the gradient. READY while
     * paused shows only the gradient. BUFFERING while playing shows only the progress bar. READY
     * while playing hides both. Any other combination, such as ENDED, leaves the views as they
     * are.
     */
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        if ((playbackState == Player.STATE_IDLE) && !playWhenReady) {
            pbVideo.visible()
            videoGradientContainer.visible()
        } else if ((playbackState == Player.STATE_BUFFERING) && !playWhenReady) {

            pbVideo.visible()
            videoGradientContainer.visible()
        } else if ((playbackState == Player.STATE_READY) && !playWhenReady) {
            pbVideo.gone()
            videoGradientContainer.visible()
        } else if ((playbackState == Player.STATE_BUFFERING) && playWhenReady) {
            pbVideo.visible()
            videoGradientContainer.gone()
        } else if ((playbackState == Player.STATE_READY) && playWhenReady) {

            pbVideo.gone()
            videoGradientContainer.gone()
        }
    }

    /**
     * Source errors get the "something wrong" image. Renderer errors keep the no-video image.
     * Unexpected errors get the not-found image. A null error or an unlisted type shows the
     * no-video image with an empty message.
     */
    override fun onPlayerError(error: ExoPlaybackException?) {
        var errorMessage: String = ""
        var errorImage: Int = R.drawable.img_error_no_video

        when (error?.type) {
            ExoPlaybackException.TYPE_SOURCE -> {
                errorImage = R.drawable.img_error_something_wrong
                errorMessage = (error.sourceException.message ?: "")
            }
            ExoPlaybackException.TYPE_RENDERER -> errorMessage = (error.rendererException.message ?: "")

            ExoPlaybackException.TYPE_UNEXPECTED -> {
                errorImage = R.drawable.ic_img_error_not_found
                errorMessage = (error.unexpectedException.message ?: "")
            }
        }

        // The retry throws away the player and builds a new one from the same URL. It then resets
        // the spinner to position 0, matching the low-bitrate cap the new player starts with.
        msvVideoPlayer.showErrorState(
            errorMessage = errorMessage,
            drawable = resources.getDrawable(errorImage),
            btnText = getString(R.string.action_retry),
            action = {
                player?.release()
                player = null
                initializePlayer()
                msvVideoPlayer.showDefaultStateSOLLAREX()

                spnQuality.setSelection(0)
            }
        )
    }

    /**
     * Sets a new horizontal layout manager and the adapter on every load.
     */
    fun showLatestNews(datas: List<Video>) {
        // Cleared first, so a reload replaces the list instead of appending to it.
        latestNewsAdapter.clear()
        latestNewsAdapter.addAll(datas)
        rvLatestNews.run {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = latestNewsAdapter
        }
    }

    /**
     * Replaces the tags instead of appending to them, then shows them in a horizontal row.
     */
    fun initTagList(categories: MutableList<Category>) {
        tagAdapter.clear()
        tagAdapter.addAll(categories)
        rvTags.run {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = tagAdapter
        }
    }

    /**
     * The share item is made visible only outside banner mode, since only a loaded video supplies
     * a share URL.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.share_menu, menu)
        val menuItem = menu?.findItem(R.id.action_share)
        if (state != TvNewsType.BANNER.type) {
            menuItem?.let {
                menuItem.isVisible = true
            }
        }
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Returns true for every item, including items neither branch handles.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
            R.id.action_share -> {
                shareVideo(shareVideo)
            }
        }
        return true
    }

    /**
     * Opens a tag search with the category's name as the program filter.
     */
    override fun onTagItemClicked(data: Category) {
        val request = SearchVideoHumanityRequest()
        request.program = data.name
        SearchResultActivity.start(this, SearchResultActivity.TAG_RESULT, request)
    }

    /**
     * Puts the URL into the share label and offers the plain-text message through the system
     * chooser.
     */
    private fun shareVideo(url: String) {
        val shareBody = getString(R.string.label_share_video).format(url)

        val intent = Intent(Intent.ACTION_SEND).apply {
            putExtra(Intent.EXTRA_TEXT, shareBody)
            type = "text/plain"
        }

        startActivity(Intent.createChooser(intent, getString(R.string.label_share_to)))
    }

    /**
     * Opens another detail screen by id, so the new screen loads through the id path rather than
     * the slug path.
     */
    override fun onNewsItemClicked(data: Video) {
        start(this, data.id)
    }

    /**
     * Each starter fills the extras that one initIntent branch reads: an id, or a state with a
     * banner, or a state with a slug.
     */
    companion object {
        fun start(context: Context?, id: String) {
            context?.run {
                startActivity<VideoDetailActivity>("key_id" to id)
            }
        }

        fun start(context: Context?, state: Int, banner: Banner) {
            context?.run {
                startActivity<VideoDetailActivity>("key_state" to state, "key_banner" to banner)
            }
        }

        /**
         * The slug is used only when state equals NOTIFICATION. With another state and no id or
         * link data, initIntent falls through to the id "0".
         */
        fun getPendingIntent(context: Context, state: Int, slug: String): PendingIntent {
            val intent = Intent(context, VideoDetailActivity::class.java)
            intent.putExtra("key_state", state)
            intent.putExtra("key_slug", slug)
            // With request code 0, intents that differ only in extras match the same
            // PendingIntent. FLAG_UPDATE_CURRENT gives an existing one this slug. FLAG_ONE_SHOT
            // lets it fire only once.
            return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT)
        }
    }
}
