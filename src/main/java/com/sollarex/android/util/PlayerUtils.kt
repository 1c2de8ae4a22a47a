/*
 * Manages one process-wide ExoPlayer instance and a fullscreen dialog for the view that shows it,
 * from either a fragment or an activity. The initializePlayer variants create or reuse the shared
 * player, prepare a media source from a path and attach a listener. releasePlayer saves the
 * position, window, play state and a percentage progress into top-level fields before freeing the
 * player, so a later fragment initialization can resume where it stopped. Fullscreen needs the
 * dialog built first; a button then toggles orientation and moves the player view between its
 * container and the dialog, all driven by the shared isFullScreen flag.
 */
package com.sollarex.android.util

import android.app.Dialog
import android.content.Context
import android.content.pm.ActivityInfo
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.SeekBar
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelection
import com.google.android.exoplayer2.trackselection.TrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.ui.SimpleExoPlayerView
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.zenbevex.nucleo.utils.extensions.onClick
import com.zenbevex.nucleosnucleo.presentation.BaseActivity
import com.zenbevex.nucleosnucleo.presentation.BaseFragment

/**
 * Shared by every function here; null means no live player, and releasePlayer resets it to null.
 */
var player: SimpleExoPlayer? = null
/**
 * playWhenReady, currentWindow and playbackPosition are snapshots taken by releasePlayer and
 * replayed by the fragment initializePlayer when it builds a new player.
 */
var playWhenReady: Boolean = false
var currentWindow: Int = 0
var playbackPosition: Long = 0
var duration: Int = 0
/**
 * Percentage of playbackPosition over duration, computed on release.
 */
var currentProgress: Int = 0

/**
 * Top-level fullscreen state; the isFullScreen parameters of initializePlayer shadow it and only
 * decide whether fullscreen is wired up.
 */
var isFullScreen: Boolean = false
var fullscreenDialog: Dialog? = null

/**
 * One meter shared by the adaptive track selection and the data source factory in the activity
 * variant, so both use the same bandwidth estimate.
 */
val BANDWIDTH_METER = DefaultBandwidthMeter()

fun BaseFragment.initializePlayer(videoView: PlayerView,
                                  audioPath: String,
                                  listener: Player.EventListener,
                                  btnFullScreen: View? = null,
                                  viewContainer: ViewGroup? = null,
                                  isFullScreen: Boolean,
                                  fullScreenListener:(() -> Unit)? = null, mContext: Context, trackSelector: TrackSelector) {
    // An existing player is reused as is; only a fresh one gets the saved play state and position.
    if (player == null) {
        player = ExoPlayerFactory.newSimpleInstance(mContext, DefaultRenderersFactory(context), trackSelector, DefaultLoadControl())
        player?.playWhenReady = playWhenReady
        player?.seekTo(currentWindow, playbackPosition)
        videoView.player = player
    }
    val uri = Uri.parse(audioPath)
    val mediaSource = buildMediaSource(uri)
    // Both flags false keep the seek from above instead of restarting at zero; preparing and
    // adding the listener run on every call, whether the player is new or reused.
    player?.prepare(mediaSource, false, false)
    player?.addListener(listener)

    // Here viewContainer and btnFullScreen must be non-null, or the !! throws a
    // NullPointerException; the dialog is built before the button that opens it is wired.
    if (isFullScreen) {
        initFullScreenDialog(videoView, viewContainer!!)
        navigateFullScreen(btnFullScreen!!, videoView, viewContainer)
    }
}

fun BaseActivity.initializePlayer(videoView: SimpleExoPlayerView,
                                  audioPath: String,
                                  listener: Player.EventListener,
                                  btnFullScreen: View? = null,
                                  viewContainer: ViewGroup? = null,
                                  isFullScreen: Boolean, mContext: Context) {


    val trackSelectionFactory: TrackSelection.Factory = AdaptiveTrackSelection.Factory(BANDWIDTH_METER)
    // Unlike the fragment variant, this always builds a new player and replaces the shared
    // reference, with no saved position restored.
    player =  ExoPlayerFactory.newSimpleInstance(mContext, DefaultTrackSelector(trackSelectionFactory))
    videoView.player = player

    //Produces DataSource instances through which media data is loaded.
    val dataSourceFactory = DefaultDataSourceFactory(mContext, Util.getUserAgent(mContext, "actku"), BANDWIDTH_METER)

    //This is the MediaSource representing the media to be played.
    val uri = Uri.parse(audioPath)
    val hlsMediaSource = HlsMediaSource.Factory(dataSourceFactory)
            .setAllowChunklessPreparation(true) // in case you want to use chunkless preparation
            .createMediaSource(uri)
    // resetPosition true starts playback from the default position of the HLS stream.
    player?.prepare(hlsMediaSource, true, false)
    player?.addListener(listener)

    if (isFullScreen) {
        initFullScreenDialog(videoView, viewContainer!!)
        navigateFullScreen(btnFullScreen!!, videoView, viewContainer)
    }
}

fun releasePlayer(isManualProgress: Boolean = false, sbView: SeekBar? = null) {

    if (player != null) {
        // The snapshot is read before release and before the shared reference is cleared.
        playbackPosition = player!!.currentPosition
        currentWindow = player!!.currentWindowIndex
        playWhenReady = player!!.playWhenReady
        duration = player!!.duration.toInt()
        // Worked example: position 45000 ms and duration 180000 ms give 4500000 / 180000 = 25
        // percent.
        currentProgress = (playbackPosition.times(100) / duration).toInt()

        if (isManualProgress && sbView != null) {
            // The same percentage, for a SeekBar with a 0–100 range.
            sbView.progress = currentProgress
        }

        player!!.release()
        player = null
    }
}

fun BaseFragment.initFullScreenDialog(videoView: PlayerView, viewContainer: ViewGroup) {


    // The dialog captures videoView and viewContainer so Back can put the view back where it came
    // from.
    fullscreenDialog =
            object : Dialog(this.context, android.R.style.Theme_Black_NoTitleBar_Fullscreen) {
                override fun onBackPressed() {
                    // Reads the top-level flag: in fullscreen, portrait is requested and the view
                    // moved back before the dialog handles Back as usual.
                    if (isFullScreen) {
                        this@initFullScreenDialog.activity?.requestedOrientation = (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                        closeFullScreenDialog(videoView, viewContainer)
                    }
                    super.onBackPressed()
                }
            }
}

fun BaseActivity.initFullScreenDialog(videoView: PlayerView, viewContainer: ViewGroup) {


    fullscreenDialog =
            object : Dialog(this@initFullScreenDialog, android.R.style.Theme_Black_NoTitleBar_Fullscreen) {
                override fun onBackPressed() {
                    if (isFullScreen) {
                        this@initFullScreenDialog.requestedOrientation = (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                        closeFullScreenDialog(videoView, viewContainer)
                    }
                    super.onBackPressed()
                }
            }
}

fun openFullScreenDialog(videoView: PlayerView) {
    (videoView.parent as ViewGroup).removeView(videoView)
    fullscreenDialog?.addContentView(
            videoView,
            ViewGroup.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT
            )
    )
    // Set before show so the dialog's Back handler sees fullscreen as active.
    isFullScreen = true
    fullscreenDialog?.show()
}

fun closeFullScreenDialog(videoView: PlayerView, viewContainer: ViewGroup) {
    (videoView.parent as ViewGroup).removeView(videoView)
    // The view is appended as the last child of viewContainer, not returned to its old index.
    viewContainer.addView(videoView)
    isFullScreen = false
    fullscreenDialog?.dismiss()
}

fun BaseFragment.navigateFullScreen(btnFullScreen: View, videoView: PlayerView, viewContainer: ViewGroup) {
    // Each click toggles on the shared flag: landscape plus open when not fullscreen, portrait
    // plus close when it is.
    btnFullScreen.setOnClickListener {
        if (isFullScreen) {
            this@navigateFullScreen.activity?.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            closeFullScreenDialog(videoView, viewContainer)
        } else {
            this@navigateFullScreen.activity?.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
            openFullScreenDialog(videoView)
        }
    }
}

fun BaseActivity.navigateFullScreen(btnFullScreen: View, videoView: PlayerView, viewContainer: ViewGroup) {
    // Same toggle as the fragment version, calling the activity directly and using the onClick
    // extension instead of setOnClickListener.
    btnFullScreen.onClick {
        if (isFullScreen) {
            this@navigateFullScreen.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            closeFullScreenDialog(videoView, viewContainer)
        } else {
            this@navigateFullScreen.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
            openFullScreenDialog(videoView)
        }
    }
}

/**
 * Chooses by substring of the last path segment, checked in order: song.mp3 or clip.mp4 give a
 * progressive extractor source, master.m3u8 gives HLS, and any other name falls through to DASH.
 */
private fun buildMediaSource(uri: Uri): MediaSource {
    return if (uri.lastPathSegment.contains("mp3") || uri.lastPathSegment.contains("mp4")) {
        ExtractorMediaSource.Factory(DefaultHttpDataSourceFactory("exoplayer-codelab")).createMediaSource(uri)
    } else if (uri.lastPathSegment.contains("m3u8")) {
        HlsMediaSource.Factory(DefaultHttpDataSourceFactory("exoplayer-codelab")).createMediaSource(uri)
    } else {
        // DASH takes separate factories for media chunks and for the manifest.
        val dashChunkSourceFactory = DefaultDashChunkSource.Factory(
                DefaultHttpDataSourceFactory("ua"))
        val manifestDataSourceFactory = DefaultHttpDataSourceFactory("exoplayer-codelab")
        DashMediaSource.Factory(dashChunkSourceFactory, manifestDataSourceFactory).createMediaSource(uri)
    }
}
