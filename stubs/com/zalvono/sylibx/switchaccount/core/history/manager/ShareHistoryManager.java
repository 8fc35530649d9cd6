// Stand-in for the maker's switch-account library: the connection history (saved sign-ins), kept
// in SharedPreferences as JSON, most recent first, shared with the maker's other apps through the
// registered HistoryRecordShare.
package com.zalvono.sylibx.switchaccount.core.history.manager;

import android.content.Context;
import android.content.SharedPreferences;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvono.sylibx.login.model.ConnectionInfoProvider;
import com.zalvono.sylibx.switchaccount.core.history.HistoryRecordShare;
import com.zalvono.sylibx.switchaccount.core.history.interfaces.IHistoryShare;
import com.zalvono.sylibx.switchaccount.core.history.interfaces.HistoryQueryListener;
import com.zalvono.sylibx.switchaccount.core.history.model.HistoryRecord;
import java.util.ArrayList;
import java.util.List;

public class ShareHistoryManager {
    private static ShareHistoryManager sInstance;
    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    private ShareHistoryManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("sylibx_history", Context.MODE_PRIVATE);
    }

    public static synchronized ShareHistoryManager getInstance(Context context) {
        if (sInstance == null) sInstance = new ShareHistoryManager(context);
        return sInstance;
    }

    public synchronized List<HistoryRecord> getAll() {
        List<HistoryRecord> list = gson.fromJson(prefs.getString("records", "[]"), new TypeToken<List<HistoryRecord>>() {}.getType());
        return list == null ? new ArrayList<>() : list;
    }

    public HistoryRecord getHistory(ConnectionInfoProvider provider) {
        for (HistoryRecord r : getAll()) if (r.isSameConnection(provider)) return r;
        return null;
    }

    public HistoryRecord getRecommendHistory() {
        List<HistoryRecord> all = getAll();
        return all.isEmpty() ? null : all.get(0);
    }

    public void saveHistory(HistoryRecord record) {
        saveHistory(record, true);
    }

    /** Saves (most recent first) and, when [share], tells the maker's other apps. */
    public synchronized void saveHistory(HistoryRecord record, boolean share) {
        List<HistoryRecord> all = getAll();
        all.remove(record);
        all.add(0, record);
        prefs.edit().putString("records", gson.toJson(all)).apply();
        IHistoryShare s = HistoryRecordShare.INSTANCE.getShare();
        if (share && s != null) s.getCallBack().onAddOrUpdateHistory(record, null);
    }

    public void removeHistory(HistoryRecord record) {
        removeHistory(record, true);
    }

    public synchronized void removeHistory(HistoryRecord record, boolean share) {
        List<HistoryRecord> all = getAll();
        all.remove(record);
        prefs.edit().putString("records", gson.toJson(all)).apply();
        IHistoryShare s = HistoryRecordShare.INSTANCE.getShare();
        if (share && s != null) s.getCallBack().onDeleteHistory(record, null);
    }

    /** Asks the maker's other apps for their history; without any, completes at once. */
    public void queryHistoryFromSynoApps(HistoryQueryListener listener) {
        IHistoryShare s = HistoryRecordShare.INSTANCE.getShare();
        if (s != null) s.queryHistoryFromSynoApps(listener);
        else if (listener != null) listener.onHistoryQueryComplete();
    }
}
