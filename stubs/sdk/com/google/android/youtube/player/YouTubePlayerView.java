// Stand-in for the YouTube Android Player API (com.google.android.youtube:youtube-android-player-api):
// no Maven registry serves it, and the real player needs the YouTube app on the device. The
// player's view: initialising it calls back at once with a player that shows, as plain text, the
// id of the video it loads.
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class YouTubePlayerView extends TextView implements YouTubePlayer.Provider {
    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationSuccess(this, this::setText, false);
    }
}
