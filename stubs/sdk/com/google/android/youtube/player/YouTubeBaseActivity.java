// Stand-in for the YouTube Android Player API (com.google.android.youtube:youtube-android-player-api):
// no Maven registry serves it, and the real player needs the YouTube app on the device. A plain
// Activity base.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
