/*
 * Handles three settings dialog buttons chosen by action. Action 0 shares location_full_log.txt
 * from the DebugLog log directory through a send chooser. Action 1 opens OfflineMapActivity. Any
 * other value opens ShakeLogActivity from the fragment's context.
 */
package app.ui.action;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.priribex.meserhadash.ui.offlineLocation.OfflineMapActivity;
import com.priribex.meserhadash.ui.shakeLog.ShakeLogActivity;

import java.io.File;

import app.util2.DebugLog;
import app.util2.SpareHolder;

public final class FragmentClickListener implements View.OnClickListener {
    public final int action;
    public final SettingsDialogFragment fragment;

    public FragmentClickListener(SettingsDialogFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {

        switch (this.action) {
            case 0:
                Fragment fragment = this.fragment;
                SettingsDialogFragment settingsDialogFragment = (SettingsDialogFragment) fragment;
                settingsDialogFragment.getClass();

                final DebugLog.Companion companion = DebugLog.Companion;
                Context requireContext = settingsDialogFragment.requireContext();
                // requireContext already throws when the fragment has no context, so this check is
                // normally passed.
                Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
                companion.getClass();
                // The log path is the DebugLog directory for this context plus the fixed file name
                // location_full_log.txt.
                String logPath = DebugLog.Companion.getLogDirectory(requireContext) + "/location_full_log.txt";

                // attach the file from the path
                File file = new File(logPath);

                // Stays null when getContext returns null, in which case the intent carries a null
                // stream extra.
                Uri uri = null;
                Context context = settingsDialogFragment.getContext();

                // Share the file through the app's FileProvider
                if (context != null) {
                    // The authority is the package name plus ".provider";
                    // FileProvider.getUriForFile throws IllegalArgumentException if the file lies
                    // outside the provider's configured paths.
                    uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
                }
                Intent intent = new Intent("android.intent.action.SEND");
                // This MIME type steers the chooser toward apps that handle email.
                intent.setType("vnd.android.cursor.dir/email");

                // add file as an attachment to mail
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The read-permission flag added above lets the chosen app open this content URI.
                intent.putExtra("android.intent.extra.STREAM", uri);
                intent.putExtra("android.intent.extra.SUBJECT", "GPS Log Locations");
                intent.putExtra("android.intent.extra.TEXT", "Log file");

                // Send mail
                settingsDialogFragment.startActivity(Intent.createChooser(intent, "Send email..."));

                break;
            case 1:
                fragment = this.fragment;
                settingsDialogFragment = (SettingsDialogFragment) fragment;
                settingsDialogFragment.getClass();
                settingsDialogFragment.startActivity(new Intent(settingsDialogFragment.getActivity(), OfflineMapActivity.class));
                break;
            default:
                fragment = this.fragment;
                settingsDialogFragment = (SettingsDialogFragment) fragment;
                settingsDialogFragment.getClass();
                final SpareHolder.Companion spareHolder = SpareHolder.Companion;
                Context fragmentContext = settingsDialogFragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(fragmentContext, "requireContext(...)");
                spareHolder.getClass();
                Intent shakeLogIntent = new Intent(fragmentContext, ShakeLogActivity.class);
                // FLAG_ACTIVITY_NEW_TASK starts the screen in a new task, which Android requires
                // when startActivity is called on a context that is not an Activity.
                shakeLogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                fragmentContext.startActivity(shakeLogIntent);

        }
    }
}
