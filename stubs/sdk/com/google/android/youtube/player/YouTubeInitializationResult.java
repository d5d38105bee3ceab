// Stand-in for the YouTube Android Player API (com.google.android.youtube:youtube-android-player-api):
// no Maven registry serves it, and the real player needs the YouTube app on the device. Why a player
// could not start; the app names no reason, so none is listed.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
}
