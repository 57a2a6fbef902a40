/*
 * Wraps one private SharedPreferences file in static methods. init must run first; until then,
 * reads return the caller's default (getString(key) returns "" and getAll returns null), while
 * puts, remove and clear do nothing. All edits land on one shared Editor and are saved only when
 * commit or apply is called.
 */
package com.zenbetec.wetool.tool;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class PreferenceUtils {
    private static final String PREF_NAME = "vt_preferences";
    private static SharedPreferences.Editor editor;
    private static SharedPreferences pref;

    public static void init(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // One editor serves every caller, so edits made anywhere pile up until the next commit or
        // apply. A later init replaces the editor, and edits not yet saved on the old one are
        // lost.
        editor = pref.edit();
    }



    public static void clear() {
        if(editor == null) return;
        // The clear is only staged: when saved, the editor applies it before any puts, whichever
        // order they were called in.
        editor.clear();
    }

    public static void commit() {
        if(editor == null)   return;
        // commit writes synchronously and its boolean result is dropped; apply below writes to
        // disk in the background.
        editor.commit();
    }

    public static void apply() {
        if(editor == null)   return;
        editor.apply();
    }


    public static boolean contains(String key) {
        return (!(pref == null)) && pref.contains(key);
    }

    public static float getFloat(String key, float defValues) {
        if(pref == null)    return defValues;
        return pref.getFloat(key, defValues);
    }

    public static int getInt(String key, int defValue) {
        if(pref == null)    return defValue;
        return pref.getInt(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        if(pref == null)    return defValue;
        return pref.getLong(key, defValue);
    }

    public static String getString(String key) {
        if(pref == null)
            return "";
        return pref.getString(key, "");
    }

    public static String getString(String key, String defValue) {
        if(pref == null)    return defValue;
        return pref.getString(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        if(pref == null)    return defValue;
        return pref.getBoolean(key, defValue);
    }

    public static Map<String, ?> getAll() {
        if(pref == null)
            return null;
        return pref.getAll();
    }


    public static void putFloat(String key, float value) {
        if(editor == null)  return;
        editor.putFloat(key, value);
    }

    public static void putInt(String key, int value) {
        if(editor == null)  return;
        editor.putInt(key, value);
    }

    public static void putLong(String key, long value) {
        if(editor == null)  return;
        editor.putLong(key, value);
    }

    public static void putString(String key, String value) {
        if(editor == null)  return;
        editor.putString(key, value);
    }

    public static void putBoolean(String key, boolean value) {
        if(editor == null)  return;
        editor.putBoolean(key, value);
    }

    public static void remove(String key) {
        if(editor == null)  return;
        editor.remove(key);
    }
}
