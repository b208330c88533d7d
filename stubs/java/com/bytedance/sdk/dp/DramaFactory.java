// Stand-in for the drama content SDK (com.bytedance.sdk.dp): the catalogue behind IDPWidgetFactory
// (categories, paging, search) and the watch history, kept in SharedPreferences "dp_stub_history"
// as "id:episode" entries, newest first, one per drama.
package com.bytedance.sdk.dp;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class DramaFactory implements IDPWidgetFactory {
    private static final String HISTORY_KEY = "history";
    final List<DPDrama> dramas = new ArrayList<>();
    private final SharedPreferences prefs;
    private String loadError;

    /**
     * The catalogue comes only from this class-path file, read once here, with no network request.
     * It cannot change while the app runs, unlike the SDK's server-fed lists.
     */
    DramaFactory(Context context, String resource) {
        prefs = context.getSharedPreferences("dp_stub_history", Context.MODE_PRIVATE);
        try (InputStream in = DramaFactory.class.getClassLoader().getResourceAsStream(resource)) {
            if (in == null) throw new IllegalStateException(resource + " not found");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            JSONArray array = new JSONArray(new String(out.toByteArray(), StandardCharsets.UTF_8));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                DPDrama d = new DPDrama();
                d.id = o.getLong("id");
                d.title = o.getString("title");
                d.coverImage = o.optString("cover", "");
                d.type = o.getString("category");
                d.desc = o.optString("desc", "");
                d.total = o.getInt("total");
                d.status = o.optBoolean("finished") ? 0 : 1;
                dramas.add(d);
            }
        } catch (Exception e) {
            loadError = "catalogue: " + e;
        }
    }

    String loadError() {
        return loadError;
    }

    DPDrama find(long id) {
        for (DPDrama d : dramas) if (d.id == id) return d;
        return null;
    }

    @Override
    public IDPWidget createDraw(DPWidgetDrawParams params) {
        return dramas.isEmpty() ? null : DPWidgetFragment.feed(this, params);
    }

    @Override
    public IDPWidget createDramaDetail(DPWidgetDramaDetailParams params) {
        DPDrama drama = find(params.id);
        return drama == null ? null : DPWidgetFragment.player(this, drama, params);
    }

    @Override
    public void requestDramaCategoryList(DramaCategoryCallback callback) {
        LinkedHashSet<String> names = new LinkedHashSet<>();
        for (DPDrama d : dramas) names.add(d.type);
        callback.onSuccess(new ArrayList<>(names));
    }

    /** A null category lists every drama. */
    @Override
    public void requestDramaByCategory(String category, int page, int count, DramaCallback callback) {
        List<DPDrama> found = new ArrayList<>();
        for (DPDrama d : dramas) if (category == null || category.equals(d.type)) found.add(d);
        page(found, page, count, callback);
    }

    /** fuzzy: the keyword appears in the title (case ignored); otherwise the title equals it. */
    @Override
    public void searchDrama(String keyword, boolean fuzzy, int page, int count, DramaCallback callback) {
        if (keyword == null || keyword.trim().isEmpty()) {
            callback.onError(-1, "empty keyword");
            return;
        }
        String key = keyword.trim().toLowerCase(Locale.ROOT);
        List<DPDrama> found = new ArrayList<>();
        for (DPDrama d : dramas) {
            String title = d.title.toLowerCase(Locale.ROOT);
            if (fuzzy ? title.contains(key) : title.equals(key)) found.add(d);
        }
        page(found, page, count, callback);
    }

    /** Each drama carries in index the episode last played. */
    @Override
    public void getDramaHistory(int page, int count, DramaCallback callback) {
        List<DPDrama> found = new ArrayList<>();
        for (long[] entry : history()) {
            DPDrama d = find(entry[0]);
            if (d == null) continue;
            d = d.copy();
            d.index = (int) entry[1];
            found.add(d);
        }
        page(found, page, count, callback);
    }

    synchronized void recordHistory(long id, int episode) {
        StringBuilder sb = new StringBuilder().append(id).append(':').append(episode);
        for (long[] entry : history()) {
            if (entry[0] != id) sb.append(',').append(entry[0]).append(':').append(entry[1]);
        }
        prefs.edit().putString(HISTORY_KEY, sb.toString()).apply();
    }

    private synchronized List<long[]> history() {
        List<long[]> entries = new ArrayList<>();
        String saved = prefs.getString(HISTORY_KEY, "");
        if (saved.isEmpty()) return entries;
        for (String item : saved.split(",")) {
            String[] parts = item.split(":");
            entries.add(new long[]{Long.parseLong(parts[0]), Long.parseLong(parts[1])});
        }
        return entries;
    }

    /** Page is 1-based; extra "total" is the number of pages. */
    private static void page(List<DPDrama> found, int page, int count, DramaCallback callback) {
        if (count <= 0) {
            callback.onError(-1, "count must be positive");
            return;
        }
        int from = (int) Math.min((Math.max(page, 1) - 1L) * count, found.size());
        int to = Math.min(from + count, found.size());
        List<DPDrama> list = new ArrayList<>();
        for (DPDrama d : found.subList(from, to)) list.add(d.copy());
        Map<String, Object> extra = new HashMap<>();
        extra.put("total", (found.size() + count - 1) / count);
        callback.onSuccess(list, extra);
    }
}
