/*
 * Plays the video named by the "video_id" extra in an ExoPlayer view, or falls back to a WebView
 * with JavaScript enabled. onCreate sets up both views, asks VimeoViewModel for a playable URL and
 * shows one of the two views when the answer arrives. The lifecycle callbacks then pause, resume
 * and release the player.
 */
package com.telraren.ui.activities

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.viewModels
import androidx.fragment.app.FragmentActivity
import com.telraren.R
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ui.PlayerView

class VimeoActivity : FragmentActivity() {

    private val viewModel by viewModels<VimeoViewModel>()
    private lateinit var videoPlayer: ExoPlayer
    private lateinit var eventMediaVideoPlayer: PlayerView
    private lateinit var vimeoWebView: WebView
    private lateinit var screenLoadingView: View

    companion object {
        const val defaultValue = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vimeo)

        // Without this extra, no URL is requested and neither view is shown.
        val videoId = intent.extras?.getString("video_id")
        screenLoadingView = findViewById(R.id.loadingView)

        vimeoWebView = findViewById(R.id.vimeoView)
        vimeoWebView.webViewClient = VimeoWebViewClient()
        vimeoWebView.settings.javaScriptEnabled = true
        videoPlayer = ExoPlayer.Builder(this).build()
        eventMediaVideoPlayer = findViewById(R.id.gallery_video_player)
        eventMediaVideoPlayer.player = videoPlayer

        videoId?.let {
            screenLoadingView.visibility = View.VISIBLE
            viewModel.getVideoUrl(videoId).observe(
                this,
                {
                    screenLoadingView.visibility = View.GONE
                    // If the URL is null or blank, the extra itself is loaded into the WebView as
                    // the page address.
                    if (it == null || it.isBlank()) {
                        vimeoWebView.visibility = View.VISIBLE
                        vimeoWebView.loadUrl(videoId)
                    } else {
                        eventMediaVideoPlayer.visibility = View.VISIBLE
                        val mediaItem = MediaItem.Builder().setUri(Uri.parse(it)).build()
                        videoPlayer.setMediaItem(mediaItem)
                        // Preparing loads the item, and it starts playing once it is ready,
                        // because onResume sets playWhenReady.
                        videoPlayer.prepare()
                    }
                }
            )
        }
    }

    /**
     * Playback pauses on every stop. The player is released here only when finishing, and otherwise
     * in onDestroy, so onResume can restart it after backgrounding.
     */
    override fun onStop() {
        super.onStop()
        videoPlayer.playWhenReady = false
        if (this.isFinishing) videoPlayer.release()
    }

    override fun onDestroy() {
        super.onDestroy()
        // If the activity is destroyed without finishing, onStop did not release the player, so it
        // is released here.
        if (!this.isFinishing) videoPlayer.release()
    }

    override fun onResume() {
        super.onResume()
        videoPlayer.playWhenReady = true
    }

    private class VimeoWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(webView: WebView, request: WebResourceRequest): Boolean {
            // Loading the URL and returning true keeps every link inside this WebView.
            webView.loadUrl(request.url.toString())
            return true
        }
    }
}
