/*
 * Thin static wrappers over one private SharedPreferences file named by SETTINGS_NAME, so values
 * from every caller land in the same store. Setters write through apply, and getters fall back to
 * false, 0 or null when the key is absent.
 */
package com.renvatra.abstract_game.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Class action with settings phone: save, load and other
 * Класс для работы с настройками: сохранение, загрузка, и прочие операции.
 */


public class Storage {
    public static final String SETTINGS_NAME = "settings";
    /**
     * Key names for callers; the methods accept any string as a key.
     */
    public static final String LEVEL = "levelId";

    public static final String LOGIN = "login";
    public static final String VOLUME = "volume";
    public static final String FEEDBACK = "feedback";
    public static final String VIBRO = "vibro";

    public static void setBoolean(String name, Context c, boolean value) {
        SharedPreferences sp = c.getSharedPreferences(SETTINGS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(name, value);
        // apply updates the in-memory store at once and writes to disk in the background, so a
        // read right after this call already sees the value.
        editor.apply();
    }

    public static void setInt(String name, Context c, int value) {
        SharedPreferences sp = c.getSharedPreferences(SETTINGS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(name, value);
        editor.apply();
    }

    public static void setString(String name, Context c, String value) {
        SharedPreferences sp = c.getSharedPreferences(SETTINGS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(name, value);
        editor.apply();
    }

    /**
     * Returns a boxed Boolean that is never null: a missing key gives false.
     */
    public static Boolean getBoolean(String name, Context c) {
        SharedPreferences sp = c.getSharedPreferences(SETTINGS_NAME, Context.MODE_PRIVATE);
        if (sp.contains(name)) return sp.getBoolean(name, false);
        else return false;
    }

    public static int getInt(String name, Context c) {
        SharedPreferences sp = c.getSharedPreferences(SETTINGS_NAME, Context.MODE_PRIVATE);
        if (sp.contains(name)) return sp.getInt(name, 0);
        else return 0;
    }

    /**
     * Unlike getInt, this tells a missing key (null) apart from a stored 0.
     */
    public static Integer getInteger(String name, Context c) {
        SharedPreferences sp = c.getSharedPreferences(SETTINGS_NAME, Context.MODE_PRIVATE);
        if (sp.contains(name)) return sp.getInt(name, 0);
        else return null;
    }

    public static String getString(String name, Context c) {
        SharedPreferences sp = c.getSharedPreferences(SETTINGS_NAME, Context.MODE_PRIVATE);
        if (sp.contains(name)) return sp.getString(name, null);
        else return null;
    }

    public static float getFloat(String name, Context c) {
        // As with the other getters, a key stored under a different type makes SharedPreferences
        // throw ClassCastException.
        SharedPreferences sp = c.getSharedPreferences(SETTINGS_NAME, Context.MODE_PRIVATE);
        if (sp.contains(name)) return sp.getFloat(name, 0);
        else return 0;
    }

    public static void setFloat(String name, Context c, float value) {
        SharedPreferences sp = c.getSharedPreferences(SETTINGS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putFloat(name, value);
        editor.apply();
    }
}
