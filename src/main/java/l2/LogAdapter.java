/*
 * allLogs holds every entry and filteredLogs the shown ones; filter rebuilds filteredLogs from
 * allLogs, and the bind and count methods read only filteredLogs, so entries added to allLogs
 * appear only after filter runs again.
 */
package l2;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.priribex.meserhadash.ui.shakeLog.ShakeLogActivity;

import java.util.ArrayList;
import java.util.Locale;

import network.NetworkLogger;

/**
 * The log screen's list: one row per entry of filteredLogs, the entries of allLogs that match the
 * search text. Error entries are red.
 */
public final class LogAdapter extends RecyclerView.Adapter<LogAdapter.LogViewHolder> {
    public ShakeLogActivity activity;
    public ArrayList<NetworkLogger.LogEntry> allLogs = new ArrayList<>();
    /**
     * Starts empty, so a new adapter shows no rows until filter is called.
     */
    public ArrayList<NetworkLogger.LogEntry> filteredLogs = new ArrayList<>();

    /** Keeps the entries whose message holds the query, ignoring case; "" keeps them all. */
    public final void filter(String query) {
        // Lowercasing with Locale.ROOT keeps matching the same whatever the device language, for
        // example for the Turkish dotted i.
        String needle = query.toLowerCase(Locale.ROOT);
        ArrayList<NetworkLogger.LogEntry> matches = new ArrayList<>();
        for (NetworkLogger.LogEntry entry : allLogs) {
            if (entry.getMessage().toLowerCase(Locale.ROOT).contains(needle)) {
                matches.add(entry);
            }
        }
        // A new list is assigned rather than the old one changed, and notifyDataSetChanged redraws
        // every row since positions no longer line up.
        filteredLogs = matches;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public LogViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // These paddings are raw pixels, not dp.
        row.setPadding(16, 8, 16, 8);
        return new LogViewHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull LogViewHolder holder, int position) {
        NetworkLogger.LogEntry entry = filteredLogs.get(position);
        NetworkLogger.LogType type = entry.getLogType();
        // Both ERROR and RequestResponseError count as errors; every other type is drawn in black.
        boolean error = type == NetworkLogger.LogType.ERROR || type == NetworkLogger.LogType.RequestResponseError;
        holder.text.setText(entry.getMessage());
        holder.text.setTextColor(error ? Color.RED : Color.BLACK);
    }

    @Override
    public int getItemCount() {
        return filteredLogs.size();
    }

    public static final class LogViewHolder extends RecyclerView.ViewHolder {
        public final TextView text;

        public LogViewHolder(TextView text) {
            super(text);
            this.text = text;
        }
    }
}
