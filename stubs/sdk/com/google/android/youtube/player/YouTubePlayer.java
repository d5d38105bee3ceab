// Stand-in for the YouTube Android Player API (com.google.android.youtube:youtube-android-player-api):
// no Maven registry serves it, and the real player needs the YouTube app on the device. The player
// and the callbacks of its initialisation; no provider here makes a player.
package com.google.android.youtube.player;

public interface YouTubePlayer {
    void loadVideo(String videoId);

    interface Provider {
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }
}
