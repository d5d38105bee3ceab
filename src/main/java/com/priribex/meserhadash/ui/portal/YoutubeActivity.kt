/*
 * Plays a YouTube video whose link arrives in the launching intent under "urlKey". onCreate stores
 * the link and starts player initialization with a developer key from resources. The player
 * library then calls back onInitializationSuccess or onInitializationFailure, and only success
 * does anything. On success, the video id is pulled out of the link with a regular expression and
 * loaded, unless the player was restored.
 */
package com.priribex.meserhadash.ui.portal

import android.os.Bundle
import androidx.viewbinding.ViewBinding
import com.google.android.youtube.player.YouTubeBaseActivity
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerView
import com.priribex.meserhadash.R
import java.util.regex.Pattern

class YoutubeActivity : YouTubeBaseActivity(),
    YouTubePlayer.OnInitializedListener {
    @JvmField
    var url: String? = null

    lateinit var binding: ViewBinding

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // The inflated root is wrapped in a ViewBinding whose root is that same view.
        binding = layoutInflater.inflate(R.layout.youtube, null).let { root -> ViewBinding { root } }
        setContentView(binding.root)
        url = intent.extras?.getString("urlKey")
        binding.root.findViewById<YouTubePlayerView>(R.id.youtube_player_view)
            .initialize(getString(R.string.youtube_developer_key), this)
    }

    override fun onInitializationFailure(
        provider: YouTubePlayer.Provider?,
        youTubeInitializationResult: YouTubeInitializationResult?,
    ) {
    }

    override fun onInitializationSuccess(
        provider: YouTubePlayer.Provider?,
        youTubePlayer: YouTubePlayer?,
        wasRestored: Boolean,
    ) {
        // A restored player keeps its earlier state, so nothing new is loaded then.
        if (url != null && !wasRestored) {
            var videoId: String? = null
            if (url != null) {
                // The lookbehind starts the match after "watch?v=", "/videos/" or "embed/", and
                // the match runs up to the first #, & or ?. For a link ending in
                // watch?v=abc123&t=5 it yields abc123. With no match, videoId stays null and
                // nothing loads.
                val pattern =
                    Pattern.compile("(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*")
                val matcher = pattern.matcher(url)
                if (matcher.find()) {
                    videoId = matcher.group()
                }
            }
            if (videoId != null && youTubePlayer != null) {
                youTubePlayer.loadVideo(videoId)
            }
        }
    }

    companion object
}
