/*
 * Shows a live TV channel with its player, viewer count and schedule, above a horizontal list of
 * latest videos; pull-to-refresh reloads both. Observers registered in initLib receive the results
 * of the loads that initialLoadTV starts. A live channel result requests a stream URL and opens a
 * websocket for viewer counts, and the stream URL then feeds playerReady, which builds an
 * ExoPlayer around the shared trackSelector. The quality spinner changes that selector's bitrate
 * cap, and player callbacks switch overlays or replace the live area with retry states. The fields
 * urlpath, tvCode and channelId carry the latest channel and stream values to the retry, resume
 * and socket code.
 */
package com.sollarex.android.presentation.tv

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.ArrayAdapter
import com.sollarex.android.R
import com.sollarex.android.domain.category.model.Video
import com.sollarex.android.domain.channel.model.Channel
import com.sollarex.android.presentation.ChannelViewModel
import com.sollarex.android.presentation.HumanityVideoViewModel
import com.sollarex.android.presentation.StreamViewModel
import com.sollarex.android.presentation.adapter.VideosAdapter
import com.sollarex.android.presentation.news.NewVideosActivity
import com.sollarex.android.presentation.video.VideoDetailActivity
import com.sollarex.android.service.socket.SollarexWebSocket
import com.sollarex.android.service.socket.LiveResponse
import com.sollarex.android.service.socket.SocketService
import com.sollarex.android.service.socket.SubscribeAction
import com.sollarex.android.service.socket.WatchAction
import com.sollarex.android.service.socket.parseMessageResultToModel
import com.sollarex.android.util.enums.ContentType
import com.sollarex.android.util.enums.QualityVideo
import com.sollarex.android.util.convertDateTime
import com.sollarex.android.util.getCurrentTime
import com.sollarex.android.util.currentWindow
import com.sollarex.android.util.emptyString
import com.sollarex.android.util.initializePlayer
import com.sollarex.android.util.player
import com.sollarex.android.util.playbackPosition
import com.sollarex.android.util.playWhenReady
import com.sollarex.android.util.releasePlayer
import com.sollarex.android.util.showDefaultStateSOLLAREX
import com.sollarex.android.util.showEmptyStateSOLLAREX
import com.sollarex.android.util.showErrorStateSOLLAREX
import com.sollarex.android.util.showLoadingStateSOLLAREX
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.zenbevex.nucleo.data.Result
import com.zenbevex.nucleo.utils.extensions.gone
import com.zenbevex.nucleo.utils.extensions.onClick
import com.zenbevex.nucleo.utils.extensions.showDefaultState
import com.zenbevex.nucleo.utils.extensions.showErrorState
import com.zenbevex.nucleo.utils.extensions.showLoadingState
import com.zenbevex.nucleo.utils.extensions.visible
import com.zenbevex.nucleosnucleo.presentation.BaseFragment
import com.tinder.scarlet.WebSocket
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.fragment_tv.*
import org.koin.android.viewmodel.ext.android.viewModel
import timber.log.Timber

/**
 * The fragment is its own player listener, item-click listener and refresh listener, so `this` is
 * handed to initializePlayer, the adapter and srlTV.
 */
class TvFragment : BaseFragment(), Player.EventListener, VideosAdapter.OnNewsItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    private val humanityVideoViewModel: HumanityVideoViewModel by viewModel()
    private val channelViewModel: ChannelViewModel by viewModel()
    private val streamViewModel: StreamViewModel by viewModel()

    /**
     * Set only by a successful stream result; onResume and the player-error retry reuse it to
     * rebuild the player.
     */
    private var urlpath = emptyString()
    /**
     * Kept from the last live channel so the stream-URL retry can repeat the same request.
     */
    private var tvCode = emptyString()
    /**
     * Kept from the last live channel; observeSocket sends it in its subscribe and watch actions.
     */
    private var channelId = emptyString()
    private var socketSubscription: Disposable? = null

    /**
     * One selector shared by the spinner and every player built here, so parameters set on it
     * reach whichever player is current.
     */
    private var trackSelector = DefaultTrackSelector()
    /**
     * Spinner entries; each index is matched by a branch of the when in onItemSelected.
     */
    private val qualitiesVideo = arrayListOf("480", "720", "1080")
    /**
     * Lazy because requireContext throws until the fragment is attached.
     */
    private val newVideoAdapter by lazy {
        VideosAdapter(requireContext())
    }
    override fun getLayoutResource(): Int {
        return R.layout.fragment_tv
    }

    override fun initLib() {
        initObserver()
    }

    override fun initIntent() {

    }

    override fun initUI() {
        setupSpinnerQuality()
        srlTV.setColorSchemeColors(resources.getColor(R.color.colorAccent))
    }

    override fun initAction() {
        // Routes list item taps to onNewsItemClicked.
        newVideoAdapter.listener = this

        btnSeeMoreLatestNews.onClick {
            NewVideosActivity.start(context)
        }

        spnQuality.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

            // Positions 0, 1 and 2 set the LOW, MIDDLE and HIGH bitrate caps. Any other position
            // leaves the parameters unchanged. The spinner also fires on its first layout, so it
            // sets the cap before any user choice.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                when (position) {
                    0 -> {
                        // buildUponParameters starts from the current parameters, so only the
                        // bitrate settings change. For example, picking "720" (position 1) sets
                        // the MIDDLE cap and asks for the highest bitrate within it.
                        val trackSelectionParameters = trackSelector.buildUponParameters()
                            .setMaxVideoBitrate(QualityVideo.LOW_BITRATE.type)
                            .setForceHighestSupportedBitrate(true)
                            .build()
                        trackSelector.parameters = trackSelectionParameters
                    }

                    1 -> {
                        val trackSelectionParameters = trackSelector.buildUponParameters()
                            .setMaxVideoBitrate(QualityVideo.MIDDLE_BITRATE.type)
                            .setForceHighestSupportedBitrate(true)
                            .build()
                        trackSelector.parameters = trackSelectionParameters
                    }

                    2 -> {
                        val trackSelectionParameters = trackSelector.buildUponParameters()
                            .setMaxVideoBitrate(QualityVideo.HIGH_BITRATE.type)
                            .setForceHighestSupportedBitrate(true)
                            .build()
                        trackSelector.parameters = trackSelectionParameters
                    }
                }
            }

        }
        // Pull-to-refresh ends up in onRefresh, which reloads both sections.
        srlTV.setOnRefreshListener(this)
    }

    override fun initProcess() {
        initialLoadTV()
    }

    /**
     * Uses the same video arguments as the retry in the video observer, so a refresh and a retry
     * ask for the same page.
     */
    private fun initialLoadTV() {
        humanityVideoViewModel.getHumanityVideo(0, 10)
        channelViewModel.getChannel()

        // The spinner is stopped as soon as the requests are issued, not when they finish. From
        // then on the multi-state views show loading.
        if (srlTV.isRefreshing) srlTV.isRefreshing = false
    }

    override fun onRefresh() {
        initialLoadTV()
    }

    private fun setupSpinnerQuality() {
        val adapter = ArrayAdapter(context, R.layout.item_custom_text_spinner, qualitiesVideo)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spnQuality.adapter = adapter
    }

    private fun initObserver() {

        // Maps each Result of the video load to a state of msvLatestNews. Only Success fills the
        // list.
        humanityVideoViewModel.getHumanityVideo.observe(this, Observer {
            when (it) {
                is Result.Loading -> msvLatestNews.showLoadingState()
                is Result.Empty -> msvLatestNews.showEmptyStateSOLLAREX(
                    getString(R.string.message_no_videos_yet),
                    resources.getDrawable(R.drawable.img_error_no_video)
                )
                is Result.Success -> {
                    msvLatestNews.showDefaultState()
                    initNewVideos(it.data)
                }
                is Result.Failure -> {
                    msvLatestNews.showErrorState(
                        it.message,
                        resources.getDrawable(R.drawable.img_error_something_wrong),
                        getString(R.string.action_retry)
                    ) {
                        // Retry repeats the original request; the same observer handles its
                        // result.
                        humanityVideoViewModel.getHumanityVideo(0, 10)
                    }
                }
            }
        })

        // Loading, Empty and Failure each replace the live area. Only Success goes on to
        // showLiveTvData, which may still fall back to an empty state.
        channelViewModel.channel.observe(this, Observer {
            when (it) {
                is Result.Loading -> msvLiveTv.showLoadingStateSOLLAREX()
                is Result.Empty -> msvLiveTv.showEmptyStateSOLLAREX(
                    getString(R.string.message_no_live_video),
                    resources.getDrawable(R.drawable.img_error_no_video)
                )
                is Result.Success -> {
                    msvLiveTv.showDefaultStateSOLLAREX()
                    showLiveTvData(it.data)
                }
                is Result.Failure -> {
                    msvLiveTv.showErrorStateSOLLAREX(
                        it.message,
                        getString(R.string.label_something_went_wrong),
                        resources.getDrawable(R.drawable.img_error_something_wrong),
                        Pair(getString(R.string.action_retry)) { channelViewModel.getChannel() }
                    )
                }
            }
        })

        // Only Success and Failure are handled. Loading and Empty results leave msvLiveTv as the
        // channel observer left it.
        streamViewModel.getStreamUrl.observe(this, Observer {
            when (it) {
                is Result.Success -> {
                    // Stored before playing so that onResume and the player-error retry can
                    // rebuild the player from it.
                    urlpath = it.data.streamUrl
                    playerReady(urlpath)
                }

                is Result.Failure -> {
                    msvLiveTv.showErrorStateSOLLAREX(
                        it.message,
                        getString(R.string.label_something_went_wrong),
                        resources.getDrawable(R.drawable.img_error_something_wrong),
                        Pair(getString(R.string.action_retry)) {
                            // tvCode was stored by showLiveTvData, so the retry asks for the same
                            // channel.
                            streamViewModel.getStreamUrl(tvCode, ContentType.TV.content)
                        }
                    )
                }
            }
        })
    }

    private fun showLiveTvData(data : Channel){
        // isLive is compared with the string "1". Any other value, including empty, shows the
        // no-live-TV state, and no stream or socket is started.
        if (data.isLive == "1") {
            // Both ids are stored before the stream request and the socket setup that read them.
            tvCode = data.tvCode
            channelId = data.id
            streamViewModel.getStreamUrl(data.tvCode, ContentType.TV.content)
            tvTitle.text = data.name
            tvDescription.text = data.description
            // The time range is written only when both times are present. Otherwise tvTime keeps
            // whatever text it had. For example, "19:30:00" becomes "19:30" and is then put into
            // the label_wib format.
            if (data.startTime.isNotEmpty() && data.endTime.isNotEmpty()) {
                val startTime = String.format(
                    getString(R.string.label_wib),
                    convertDateTime(data.startTime, "HH:mm:ss", "HH:mm")
                )
                val endTime = String.format(
                    getString(R.string.label_wib),
                    convertDateTime(data.endTime, "HH:mm:ss", "HH:mm")
                )
                tvTime.text = "$startTime - $endTime"

            }
            // Starts a blinking animation on the status view for live channels.
            tvStatus.startAnimation(AnimationUtils.loadAnimation(context, R.anim.blink_anim))
            // Runs on every live result, including each pull-to-refresh, and sets up a socket each
            // time, replacing the previous subscription.
            observeSocket()
        } else {
            val msg = getString(R.string.message_no_live_tv)
            val title = getString(R.string.tittle_no_live_tv)
            msvLiveTv.showEmptyStateSOLLAREX(
                msg,
                resources.getDrawable(R.drawable.ic_error_view_no_livetv),
                title
            )
        }
    }

    /**
     * A player is built only when none exists, and each new one gets the LOW cap. Both new and
     * existing players are then moved to the stored window and position, and playWhenReady is
     * restored. Repeated calls from the stream observer or onResume therefore reuse a running
     * player.
     */
    private fun playerReady(urlPath: String) {
        if (player == null) {
            val trackSelectionParameters = trackSelector.buildUponParameters()
                .setMaxVideoBitrate(QualityVideo.LOW_BITRATE.type)
                .setForceHighestSupportedBitrate(true)
                .build()
            trackSelector.parameters = trackSelectionParameters
            // Passes this fragment as the player listener. context!! throws if the fragment is
            // detached when the stream URL arrives.
            initializePlayer(
                spvVideo,
                urlPath,
                this,
                exoFullScreenButton,
                videoViewContainer,
                true,
                null,
                context!!,
                trackSelector
            )
        }
        player?.seekTo(currentWindow, playbackPosition)
        player?.playWhenReady = playWhenReady
    }

    /**
     * The defaults cover a null error and any type not listed: a generic title, an empty message
     * and the generic error image.
     */
    override fun onPlayerError(error: ExoPlaybackException?) {
        var img = R.drawable.img_error_something_wrong
        var message = ""
        var title = getString(R.string.label_something_went_wrong)
        when (error?.type) {
            // A source error is shown as the no-live-TV state rather than a generic error.
            ExoPlaybackException.TYPE_SOURCE -> {
                message = getString(R.string.message_no_live_tv)
                img = R.drawable.ic_error_view_no_livetv
                title = getString(R.string.tittle_no_live_tv)
            }

            ExoPlaybackException.TYPE_RENDERER -> {
                val cause = error.rendererException
                // Falls back to an empty message when the renderer exception carries none.
                message = cause.message ?: ""
                img = R.drawable.img_error_no_video
            }

            ExoPlaybackException.TYPE_UNEXPECTED -> {
                val cause = error.unexpectedException
                message = cause.message ?: ""
                img = R.drawable.ic_img_error_not_found
            }
        }

        // Replaces the live area with an error view whose retry rebuilds the player from urlpath.
        msvLiveTv.showErrorStateSOLLAREX(
            message,
            title,
            resources.getDrawable(img),
            Pair(getString(R.string.action_retry)) {
                // Releasing and clearing player forces playerReady to build a new one. Resetting
                // the spinner to 0 matches the LOW_BITRATE cap that a new player gets.
                player?.release()
                player = null
                playerReady(urlpath)
                msvLiveTv.showDefaultState()
                spnQuality.setSelection(0)
            }
        )
    }

    override fun onResume() {
        super.onResume()
        // On resume, playerReady runs only if urlpath holds a value, which it gets from a
        // successful stream result. Before any stream has arrived, the stream observer starts
        // playback instead.
        if (urlpath.isNotEmpty()) playerReady(urlpath)
    }

    override fun onPause() {
        super.onPause()
        // releasePlayer comes from the util helpers. Afterwards, playback is paused on the player
        // reference if one is still set.
        releasePlayer()
        player?.playWhenReady = false
    }

    override fun onStop() {
        super.onStop()
        releasePlayer()
        player?.playWhenReady = false
    }

    override fun onDestroyView() {
        // Disposed before super so socket callbacks stop writing to tvTotalView once the view is
        // gone.
        socketSubscription?.dispose()
        super.onDestroyView()
    }

    /**
     * The gradient is shown whenever playback is paused. The progress bar is shown while idle or
     * buffering. States that match no branch, such as STATE_ENDED or idle while playing, leave
     * both views as they were.
     */
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        when {
            playbackState == Player.STATE_IDLE && !playWhenReady -> {
                pbVideo.visible()
                videoGradientContainer.visible()
            }
            playbackState == Player.STATE_BUFFERING && !playWhenReady -> {
                pbVideo.visible()
                videoGradientContainer.visible()
            }
            playbackState == Player.STATE_READY && !playWhenReady -> {
                pbVideo.gone()
                videoGradientContainer.visible()
            }
            playbackState == Player.STATE_READY && playWhenReady -> {
                pbVideo.gone()
                videoGradientContainer.gone()
            }
            playbackState == Player.STATE_BUFFERING && playWhenReady -> {
                pbVideo.visible()
                videoGradientContainer.gone()
            }
        }
    }

    private fun initNewVideos(datas: List<Video>) {
        // clear followed by addAll replaces the whole list. The layout manager and adapter are
        // assigned again on every success.
        newVideoAdapter.clear()
        newVideoAdapter.addAll(datas)
        rvLatestNews.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = newVideoAdapter
        }
    }

    override fun onNewsItemClicked(data: Video) {
        // Opens the detail screen for the tapped video's id.
        VideoDetailActivity.start(context, data.id)
    }

    /**
     * The subscription is kept so that the next one, or the view's end, disposes it.
     */
    private fun observeSocket() {
        // Creates a new socket on every call, and so on every live channel result.
        val socket = SollarexWebSocket.createSocket(SocketService::class.java)
        // Copied into a local so the callbacks keep using the id they subscribed with, even if a
        // later result changes channelId.
        val objectId = channelId
        // Disposes the earlier subscription before replacing it, so only one socket stream updates
        // the view.
        socketSubscription?.dispose()
        socketSubscription = socket
            .observeWebSocketEvent()
            .subscribe(
                { event ->
                    when (event) {
                        is WebSocket.Event.OnConnectionOpened<*> -> {
                            // The subscribe action is sent only after the connection reports it is
                            // open.
                            socket.subscribe(
                                SubscribeAction(
                                    objectId = objectId
                                )
                            )
                            Timber.d("socket stream open $event, objectId $objectId")
                        }

                        is WebSocket.Event.OnConnectionClosed -> {
                            SollarexWebSocket.createSocket(SocketService::class.java)
                            Timber.d("socket stream closed $event")
                        }

                        is WebSocket.Event.OnConnectionFailed -> {
                            Timber.d("socket stream failed $event")
                        }

                        is WebSocket.Event.OnMessageReceived -> {
                            Timber.d("socket stream received $event")
                            // Strip the "Text(value=...)" wrapper to get the raw JSON payload
                            val cleanEvent = event.message.toString().replace("Text(value=", "").replace(")", "")
                            // LiveResponse supplies the total viewer count and the checked flag
                            // read below.
                            val model = parseMessageResultToModel(cleanEvent, LiveResponse::class.java)
                            Timber.d("socket stream total watch : " + model.total)


                            // A zero or negative total is shown as "0".
                            if ( model.total > 0 ) {
                                tvTotalView.text = model.total.toString()
                            } else {
                                tvTotalView.text = "0"
                            }

                            Timber.d("socket stream CHECK : " + model.checked)

                            // When the server sets checked, the client answers with a watch action
                            // carrying the channel id and the current time.
                            if(model.checked)
                                socket.subscribe(WatchAction(objectId = objectId, time = getCurrentTime()))

                            Timber.d("socket stream $event")
                        }
                        else -> {}
                    }
                },
                { err -> Timber.d("socket stream error ${err.message}") }
            )
    }


    /**
     * newInstance attaches an empty Bundle, so arguments are never null for this fragment.
     */
    companion object {
        @JvmStatic
        fun newInstance() = TvFragment().apply {
            arguments = Bundle()
        }
    }
}
