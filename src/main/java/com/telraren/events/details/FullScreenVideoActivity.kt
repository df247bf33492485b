/*
 * Plays a video full screen with ExoPlayer, and its IntentFactory decides which activity should
 * open a given video string. buildIntent sends YouTube links to the YouTube activity with only the
 * extracted id, strings containing vimeo.com to the Vimeo activity, and anything else to this
 * activity, passing the value under "video_id" in every case. onCreate parses that extra as a URI
 * and prepares the player. onResume starts playback, onStop pauses it, and onDestroy releases it.
 */
package com.telraren.events.details

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.telraren.R
import com.telraren.ui.activities.VimeoActivity
import com.telraren.ui.activities.YoutubePlayerActivity
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ui.PlayerView
import java.util.regex.Pattern

class FullScreenVideoActivity : AppCompatActivity() {

    private lateinit var videoPlayer: ExoPlayer

    object IntentFactory {
        fun buildIntent(context: Context, video: String): Intent {
            val pattern =
                Pattern.compile(
                    "https?://(?:[0-9A-Z-]+\\.)?(?:youtu\\.be/|youtube\\.com\\S*[^\\w\\-\\s])([\\w\\-]{11})(?=[^\\w\\-]|$)(?![?=&+%\\w]*(?:['\"][^<>]*>|</a>))[?=&+%\\w]*",
                    Pattern.CASE_INSENSITIVE)
            val matcher = pattern.matcher(video)

            val youtubeId: String? = if (matcher.find()) matcher.group(1) else null
            val clazz = if (youtubeId != null) {
                   YoutubePlayerActivity::class.java
            } else if (video.contains("vimeo.com")){
                VimeoActivity::class.java
            } else {
                FullScreenVideoActivity::class.java
            }

            return Intent(context, clazz).apply {
                // YouTube targets receive the bare id, while all other targets receive the
                // original string unchanged.
                putExtra("video_id", youtubeId ?: video)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.video_full_screen)

        // The player must be built here because onStop, onResume and onDestroy use the lateinit
        // field.
        videoPlayer = ExoPlayer.Builder(this).build()
        val videoPlayerView: PlayerView = findViewById(R.id.gallery_video_player)
        videoPlayerView.player = videoPlayer

        // Without the extra no media item is set, so the player stays idle.
        intent.extras?.getString("video_id")?.let { video ->
            videoPlayer.apply {
                setMediaItem(MediaItem.Builder().setUri(Uri.parse(video)).build())
                prepare()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        videoPlayer.playWhenReady = false
        // The player is kept so onResume can continue playback; it is released in onDestroy.
    }

    override fun onDestroy() {
        super.onDestroy()
        videoPlayer.release()
    }

    override fun onResume() {
        super.onResume()
        videoPlayer.playWhenReady = true
    }

    companion object {
        const val INITIAL_STATE = 0
    }
}
