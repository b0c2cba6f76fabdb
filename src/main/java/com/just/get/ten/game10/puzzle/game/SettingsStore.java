/*
 * Saves and loads game progress, scores, counters and the ad-removal flag as static getters and
 * setters over one SharedPreferences file named "MY_SETTING". Each call reopens the file, so
 * callers need only a Context and no instance. Each getter has a fixed default for when its key
 * was never written, and each setter writes synchronously with commit.
 */
package com.just.get.ten.game10.puzzle.game;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsStore {

    public static int getBestScore(Context context) {
        // Mode 0 is Context.MODE_PRIVATE, and every method in this class opens this same file.
        SharedPreferences settings = context.getSharedPreferences("MY_SETTING", 0);
        return settings.getInt("bestscore", 0);
    }

    public static void setBestScore(Context context, int bestscore) {
        SharedPreferences settings = context.getSharedPreferences("MY_SETTING", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("bestscore", bestscore);
        // commit blocks until the write is stored and returns a success flag, which is ignored
        // here. Every setter in this class follows the same pattern.
        editor.commit();
    }

    public static int getBestLevel(Context context) {
        SharedPreferences settings = context.getSharedPreferences("MY_SETTING", 0);
        // Unlike the other counters, the default is 3 rather than 0, so a fresh install reports 3.
        return settings.getInt("bestlevel", 3);
    }

    public static void setBestLevel(Context context, int bestlevel) {
        SharedPreferences settings = context.getSharedPreferences("MY_SETTING", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("bestlevel", bestlevel);
        editor.commit();
    }

    public static int getPlayCount(Context context) {
        SharedPreferences settings = context.getSharedPreferences("MY_SETTING", 0);
        // Defaults to 0. MainActivity reads this both to decide when to build an ad and to offer
        // the rate dialog at 3.
        return settings.getInt("playcount", 0);
    }

    public static void setPlayCount(Context context, int playcount) {
        SharedPreferences settings = context.getSharedPreferences("MY_SETTING", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("playcount", playcount);
        editor.commit();
    }

    public static String getSavedGame(Context context) {
        SharedPreferences settings = context.getSharedPreferences("MY_SETTING", 0);
        // An empty string is returned when nothing has been saved, so callers can treat it as no
        // saved game.
        return settings.getString("savedgame", "");
    }

    public static void setSavedGame(Context context, String savedgame) {
        SharedPreferences settings = context.getSharedPreferences("MY_SETTING", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("savedgame", savedgame);
        editor.commit();
    }

    public static int getSavedScore(Context context) {
        SharedPreferences settings = context.getSharedPreferences("MY_SETTING", 0);
        // A default of -1 keeps "never saved" apart from a saved score of 0. getSavedMax uses the
        // same convention.
        return settings.getInt("savedscore", -1);
    }

    public static void setSavedScore(Context context, int savedscore) {
        SharedPreferences settings = context.getSharedPreferences("MY_SETTING", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("savedscore", savedscore);
        editor.commit();
    }

    public static int getSavedMax(Context context) {
        SharedPreferences settings = context.getSharedPreferences("MY_SETTING", 0);
        return settings.getInt("savedmax", -1);
    }

    public static void setSavedMax(Context context, int savedMax) {
        SharedPreferences settings = context.getSharedPreferences("MY_SETTING", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("savedmax", savedMax);
        editor.commit();
    }

    public static boolean isBoughtRemoveAd(Context context) {
        SharedPreferences settings = context.getSharedPreferences("MY_SETTING", 0);
        // Defaults to false until MainActivity's purchase listener stores a value.
        return settings.getBoolean("boughtremovead", false);
    }

    public static void setBoughtRemoveAd(Context context, boolean boughtremovead) {
        SharedPreferences settings = context.getSharedPreferences("MY_SETTING", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("boughtremovead", boughtremovead);
        editor.commit();
    }

    public static int getEraser(Context context) {
        SharedPreferences settings = context.getSharedPreferences("MY_SETTING", 0);
        return settings.getInt("eraser", 0);
    }

    public static void setEraser(Context context, int eraser) {
        SharedPreferences settings = context.getSharedPreferences("MY_SETTING", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("eraser", eraser);
        editor.commit();
    }

    public static int getClearNumber(Context context) {
        SharedPreferences settings = context.getSharedPreferences("MY_SETTING", 0);
        return settings.getInt("clearnumber", 0);
    }

    public static void setClearNumber(Context context, int clearNumber) {
        SharedPreferences settings = context.getSharedPreferences("MY_SETTING", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("clearnumber", clearNumber);
        editor.commit();
    }

    /**
     * Generic string access to the same file. A key that matches a typed entry above, such as
     * "bestscore", clashes with it, and reading an int entry through getString throws
     * ClassCastException.
     */
    public static String getPreference(Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences("MY_SETTING", 0);
        return settings.getString(key, "");
    }

    public static void setPreference(Context context, String key, String value) {
        SharedPreferences settings = context.getSharedPreferences("MY_SETTING", 0);
        SharedPreferences.Editor editor = settings.edit();
        // Any string key is accepted, and writing here replaces whatever entry already had that
        // key, whatever its type.
        editor.putString(key, value);
        editor.commit();
    }
}
