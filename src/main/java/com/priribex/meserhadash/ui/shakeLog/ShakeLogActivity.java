/*
 * Shows the app's network log in a searchable list. onCreate reads the log file once, rebuilds
 * each line into a LogEntry and cuts long messages into chunks of about 256 characters. It then
 * hands the chunks to a LogAdapter and wires the screen's controls. The inner listener classes all
 * act through the shared adapter and binding fields, so both must be set in onCreate before any
 * control is used. The logging switch and LoggingToggleListener read and write the same preference
 * key, and finish() announces the close by local broadcast.
 */
package com.priribex.meserhadash.ui.shakeLog;

import H1.ActivityShakeLogBinding;

import network.NetworkLogger;

import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.ui.LocalizedActivity;

import com.priribex.meserhadash.R;

import h2.ScrollOnInsertObserver;

import l2.LogAdapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class ShakeLogActivity extends LocalizedActivity {
    /**
     * Holds the parsed log rows. The search, clear and scroll listeners all read or replace its
     * lists after onCreate has built it.
     */
    public LogAdapter adapter;
    public ActivityShakeLogBinding binding;
    public int count = 0;

    @Override
    public final void finish() {
        // Broadcast locally that the log screen is closing
        Intent intent = new Intent("LogActivityClosed");
        // The application hears it and lets the next shake open the log again.
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        super.finish();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.binding = ActivityShakeLogBinding.inflate(getLayoutInflater());
        setContentView(this.binding.getRoot());
        this.binding.versionText.setText("1.18.0." + 218);
        this.binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ArrayList<NetworkLogger.LogEntry> logs = new ArrayList<>();
        // The share listener builds this same path, so it sends the very file that is shown here.
        String logFilePath = NetworkLogger.LogHelper.getLogDirectory(this) + "/network_log.txt";
        try {
            // This runs before the file is opened, so the read below sees the file as
            // truncateLogFile leaves it.
            NetworkLogger.LogHelper.truncateLogFile(logFilePath);
            File logFile = new File(logFilePath);
            Charset charset = Charsets.UTF_8;
            InputStreamReader reader = new InputStreamReader(new FileInputStream(logFile), charset);
            String logContent;
            try {
                // Reads the whole file into one string. If the read fails, closeFinally closes the
                // reader and the error is rethrown to the outer catch.
                logContent = TextStreamsKt.readText(reader);
            } catch (Throwable e) {
                CloseableKt.closeFinally(reader, e);
                throw e;
            }
            reader.close();
            // One line is one entry. Fields are comma-separated, and commas, quotes and newlines
            // inside a field are stored as &comma;, &quot; and <br>.
            for (String line : (List<String>) StringsKt.split(logContent, new String[]{"\n"}, false, 0)) {
                Iterable<String> fields = StringsKt.split(line, new String[]{","}, false, 0);
                ArrayList<String> unescaped = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(fields, 10));
                for (String field : fields) {
                    // Unescaping happens after the split, so a restored comma never creates an
                    // extra field. For example, "a&comma;b" stays one field and becomes "a,b".
                    unescaped.add(StringsKt.replace(StringsKt.replace(StringsKt.replace(field, "<br>", "\n", false), "&quot;", "\"", false), "&comma;", ",", false));
                }
                ArrayList<String> parts = new ArrayList<>(unescaped);
                // Index 3 holds the numeric type code. A line with fewer than four fields has no
                // code and is typed NotLogging.
                String logTypeStr = 3 < parts.size() ? parts.get(3) : null;
                int code;
                if (logTypeStr != null) {
                    // Strip Unicode whitespace from both ends before parsing the code
                    int end = logTypeStr.length() - 1;
                    int start = 0;
                    boolean startFound = false;
                    // The loop moves start forward past whitespace, then moves end back. For
                    // example, " 7 " ends with start=1 and end=1, so "7" is parsed.
                    while (start <= end) {
                        char ch = logTypeStr.charAt(!startFound ? start : end);
                        boolean whitespace = Character.isWhitespace(ch) || Character.isSpaceChar(ch);
                        if (!startFound) {
                            if (!whitespace) {
                                startFound = true;
                                continue;
                            }
                            start++;
                            continue;
                        }
                        if (!whitespace) {
                            break;
                        }
                        end--;
                    }
                    // A blank or non-numeric code makes parseInt throw. That ends the loop for
                    // every later line, not just this one.
                    code = Integer.parseInt(logTypeStr.subSequence(start, end + 1).toString());
                } else {
                    code = NetworkLogger.LogType.NotLogging.getCode();
                }
                NetworkLogger.LogType logType = NetworkLogger.LogType.NotLogging;
                // There is no break, so if two types share a code, the last one in values() wins.
                // An unmatched code stays NotLogging.
                for (NetworkLogger.LogType type : NetworkLogger.LogType.values()) {
                    if (type.getCode() == code) {
                        logType = type;
                    }
                }
                if (logTypeStr != null) {
                    // The type field (index 3) is dropped; the remaining fields, joined by spaces,
                    // form the message.
                    parts.remove(3);
                }
                // A limit of -1 means the message is never cut short with "...".
                String logMessage = CollectionsKt.joinToString(parts, " ", "", "", -1, "...", null);
                logs.add(new NetworkLogger.LogEntry(logMessage, logType));
            }
        } catch (Throwable ignored) {
            // An unreadable or malformed log keeps the entries parsed so far
        }
        // Split long messages into chunks of about 256 characters at word boundaries
        ArrayList<NetworkLogger.LogEntry> chunks = new ArrayList<>();
        for (NetworkLogger.LogEntry entry : logs) {
            StringBuilder chunk = new StringBuilder();
            NetworkLogger.LogType logType = entry.getLogType();
            // Words are added while the chunk is under 256 characters, so a chunk can run past 256
            // by one word. For example, 250 characters plus a 20-character word gives 271. A
            // single long word still becomes its own chunk. Every chunk keeps the log type of its
            // entry.
            for (String word : entry.getMessage().split(" ")) {
                if (chunk.length() < 256) {
                    if (chunk.length() > 0) {
                        chunk.append(' ');
                    }
                    chunk.append(word);
                } else {
                    chunks.add(new NetworkLogger.LogEntry(chunk.toString(), logType));
                    chunk = new StringBuilder(word);
                }
            }
            // An empty message yields an empty chunk, which is skipped, so blank lines add no
            // rows.
            if (chunk.length() > 0) {
                chunks.add(new NetworkLogger.LogEntry(chunk.toString(), logType));
            }
        }
        LogAdapter adapter = new LogAdapter();
        adapter.activity = this;
        adapter.allLogs = chunks;
        // filteredLogs starts empty. filter("") is the same call the search watcher makes on each
        // edit, run here with an empty query.
        adapter.filteredLogs = new ArrayList<>();
        adapter.filter("");
        this.adapter = adapter;
        this.binding.recyclerView.setAdapter(this.adapter);
        this.adapter.registerAdapterDataObserver(new ScrollOnInsertObserver(this));
        // Hidden at first to match the empty search box. SearchTextWatcher shows it once text is
        // typed.
        this.binding.clearSearchButton.setVisibility(View.GONE);
        this.binding.searchEditText.addTextChangedListener(new SearchTextWatcher());
        this.binding.clearLogButton.setOnClickListener(new ClearLogClickListener());
        this.binding.shareButton.setOnClickListener(new ShareLogClickListener());
        this.binding.clearSearchButton.setOnClickListener(new ClearSearchClickListener());
        this.binding.scrollToTopButton.setOnClickListener(new ScrollToTopClickListener());
        this.binding.scrollToBottomButton.setOnClickListener(new ScrollToBottomClickListener());
        this.binding.closeButton.setOnClickListener(new CloseClickListener());
        ((Switch) this.binding.loggingSwitch).setChecked(getSharedPreferences(getResources().getString(R.string.shared_pref_file), MODE_PRIVATE).getBoolean(NetworkLogger.haveLogKey, true));
        ((Switch) this.binding.loggingSwitch).setOnCheckedChangeListener(new LoggingToggleListener());
    }

    public final class SearchTextWatcher implements TextWatcher {
        @Override // android.text.TextWatcher
        public final void afterTextChanged(Editable editable) {
            // The adapter is refiltered on every edit, using the full current text.
            ShakeLogActivity.this.adapter.filter(editable.toString());
            int visibility = ShakeLogActivity.this.binding.searchEditText.getText().toString().length() > 0 ? View.VISIBLE : View.GONE;
            ShakeLogActivity.this.binding.clearSearchButton.setVisibility(visibility);
        }

        @Override // android.text.TextWatcher
        public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override // android.text.TextWatcher
        public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }
    }

    public final class ClearLogClickListener implements View.OnClickListener {
        @Override // android.view.View.OnClickListener
        public final void onClick(View view) {
            LogAdapter adapter = ShakeLogActivity.this.adapter;

            // Only the adapter's in-memory lists are replaced. The log file is not touched here,
            // so sharing still sends it and the next onCreate reads it again.
            adapter.filteredLogs = new ArrayList();
            adapter.allLogs = new ArrayList();
            adapter.notifyDataSetChanged();
        }
    }

    public final class ShareLogClickListener implements View.OnClickListener {
        @Override // android.view.View.OnClickListener
        public final void onClick(View view) {
            Context context = ShakeLogActivity.this;
            String logFilePath = NetworkLogger.LogHelper.getLogDirectory(context) + "/network_log.txt";
            File logFile = new File(logFilePath);
            // FileProvider builds a content URI for the file under this package-derived authority.
            // getUriForFile throws if no provider with that authority is configured for the file's
            // directory.
            Uri fileUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", logFile);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("vnd.android.cursor.dir/email");
            // Lets the app that receives the intent open the content URI without file access of
            // its own.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(Intent.EXTRA_STREAM, fileUri);
            intent.putExtra(Intent.EXTRA_SUBJECT, "Log file");
            intent.putExtra(Intent.EXTRA_TEXT, "Log file");
            context.startActivity(Intent.createChooser(intent, "Send email..."));
        }
    }

    public final class ClearSearchClickListener implements View.OnClickListener {
        @Override // android.view.View.OnClickListener
        public final void onClick(View view) {
            // Setting the text fires afterTextChanged, which refilters with an empty query and
            // hides this button.
            ShakeLogActivity.this.binding.searchEditText.setText("");
        }
    }

    public final class ScrollToTopClickListener implements View.OnClickListener {
        @Override // android.view.View.OnClickListener
        public final void onClick(View view) {
            ShakeLogActivity.this.binding.recyclerView.scrollToPosition(0);
        }
    }

    public final class ScrollToBottomClickListener implements View.OnClickListener {
        @Override // android.view.View.OnClickListener
        public final void onClick(View view) {
            ShakeLogActivity.this.binding.recyclerView.scrollToPosition(ShakeLogActivity.this.adapter.filteredLogs.size() - 1);
        }
    }

    public final class CloseClickListener implements View.OnClickListener {
        @Override // android.view.View.OnClickListener
        public final void onClick(View view) {
            // This goes through the overridden finish(), so the close broadcast is sent.
            ShakeLogActivity.this.finish();
        }
    }

    public final class LoggingToggleListener implements CompoundButton.OnCheckedChangeListener {
        @Override // android.widget.CompoundButton.OnCheckedChangeListener
        public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            ShakeLogActivity activity = ShakeLogActivity.this;
            SharedPreferences.Editor editor = activity.getSharedPreferences(activity.getResources().getString(R.string.shared_pref_file), MODE_PRIVATE).edit();
            editor.putBoolean(NetworkLogger.haveLogKey, isChecked);
            // commit writes the preference synchronously before it returns.
            editor.commit();
        }
    }
}
