/*
 * Persists values in private SharedPreferences files. Ints are stored directly, and lists of
 * DataModel are stored as one Gson JSON string per key. A save and a load only meet when they use
 * the same prefName and mapKey.
 */
package com.ralvevio.checker.vodafonebalancecheck;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralvevio.checker.vodafonebalancecheck.model.DataModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class Utils {
    public static void addIntToSP(Context context, String prefName, String mapKey, int value) {
        SharedPreferences sp = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(mapKey, value);
        editor.apply();
    }

    public static int getIntFromSP(Context context, String prefName, String key) {
        // -1 marks a missing key, so callers cannot tell it apart from a stored -1.
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getInt(key, -1);
    }
    public static void saveSharedPreferencesFragmentList(Context context, String prefName, String mapKey, List<DataModel> dataList) {
        SharedPreferences mPrefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = mPrefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(dataList);
        prefsEditor.putString(mapKey, json);
        prefsEditor.apply();
    }

    public static List<DataModel> loadSharedPreferencesFragmentList(Context context, String prefName, String mapKey) {

        List<DataModel> dataList;
        SharedPreferences mPrefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        // A missing key reads as "", which yields a new empty list instead of parsing.
        String json = mPrefs.getString(mapKey, "");
        if (json.isEmpty()) {
            dataList = new ArrayList<>();
        } else {
            // The anonymous TypeToken subclass keeps the generic element type, so Gson rebuilds
            // DataModel objects and not maps.
            Type type = new TypeToken<List<DataModel>>() {
            }.getType();
            dataList = gson.fromJson(json, type);
        }
        return dataList;
    }

}
