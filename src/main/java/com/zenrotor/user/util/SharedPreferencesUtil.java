/*
 * Stores the search record list as one JSON string in a private preferences file. loadRecords and
 * saveRecords each create their own Gson.
 */
package com.zenrotor.user.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenrotor.user.search.historicrecords.SearchRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索记录的本地保存
 */
public class SharedPreferencesUtil {

    private static final String NAME = "search_records";
    private static final String KEY = "records";
    private final SharedPreferences sp;

    public SharedPreferencesUtil(Context context) {
        sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public List<SearchRecord> loadRecords() {
        String json = sp.getString(KEY, null);
        // TypeToken keeps the List of SearchRecord element type for Gson. A missing key or a JSON
        // null gives an empty list, so callers never receive null.
        List<SearchRecord> records = json == null ? null
                : new Gson().fromJson(json, new TypeToken<List<SearchRecord>>() { }.getType());
        return records != null ? records : new ArrayList<>();
    }

    public void saveRecords(List<SearchRecord> records) {
        // Overwrites the whole list. apply writes to disk in the background, while reads see the
        // new value at once.
        sp.edit().putString(KEY, new Gson().toJson(records)).apply();
    }
}
