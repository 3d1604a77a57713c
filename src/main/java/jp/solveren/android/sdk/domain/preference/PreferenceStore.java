/*
 * Wraps one shared Android preferences file so that each store reads and writes only keys prefixed
 * with its namespace, letting several features keep same-named keys without clashing. Reads go
 * straight to the preferences, and writes go through the inner Editor, which applies the same
 * prefix and takes effect only after commit or apply. Lists of strings or integers are kept as
 * JSON array text under one key and turned back into lists on read.
 */
package jp.solveren.android.sdk.domain.preference;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import jp.solveren.android.sdk.infrastructure.Logger;
import jp.solveren.android.sdk.core.network.util.DataUrlEncoder;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * {@link android.content.SharedPreferences}のラッパークラスです。
 */
public final class PreferenceStore {

    /**
     * {@link android.content.SharedPreferences}を識別するためのキー名Enumです。
     */
    public enum Key {
        NICO_SID("nico_sid"),
        ARCHIVED_USER_INFO("archived_user_info"),
        NICONICO_OAUTH_TOKEN("niconico_oauth_token"),
        TWITTER_OAUTH_TOKEN("twitter_oauth_token"),
        LIVE_CREATE_VIEW_PRESET_PARAMS("live_create_view_preset_params"),
        LIVE_SUPPORT_VALIDATION_PARAMS("live_support_validation_params"),
        USER_PREFERENCES("user_preferences"),
        LIVE_WALKTHROUGH("live_walkthrough"),
        PORTAL("portal"),
        NICONICO_NEWS("niconico_news");

        private final String value;

        Key(String value) {
            this.value = value;
        }

        public final String getValue() {
            return value;
        }
    }

    /**
     * Every instance opens the same private preferences file, so the namespace prefix is the only
     * thing keeping stores apart.
     */
    private final SharedPreferences prefs;
    private final Key namespace;

    public PreferenceStore(final Context context, final Key namespace) {
        this.namespace = namespace;
        prefs = context.getSharedPreferences("niconico_sdk", Context.MODE_PRIVATE);
    }

    /**
     * Builds the stored key from the format "%s.%s", with the namespace value before the given key
     * and a dot between them; every getter, contains and Editor method goes through here, so all
     * of them stay inside one namespace.
     */
    private String prefixedKey(final String key) {
        return DataUrlEncoder.format("%s.%s", namespace.getValue(), key);
    }

    public final int getInt(final String key, final int defValue) {
        return prefs.getInt(prefixedKey(key), defValue);
    }

    /**
     * Returns 0 when the key is absent.
     */
    public final long getLong(final String key) {
        return prefs.getLong(prefixedKey(key), 0);
    }

    public final String getString(final String key, final String defValue) {
        return prefs.getString(prefixedKey(key), defValue);
    }

    public final PreferenceStore.Editor edit() {
        return new Editor(prefs.edit());
    }

    public final boolean getBoolean(final String key, final boolean defValue) {
        return prefs.getBoolean(prefixedKey(key), defValue);
    }

    /**
     * Returns 0.5f, not 0, when the key is absent.
     */
    public final float getFloat(final String key) {
        return prefs.getFloat(prefixedKey(key), 0.5f);
    }

    /**
     * Reads JSON array text written by Editor.putStringList and returns a new list; an absent key
     * and a stored empty array both give an empty list, so use contains to tell them apart.
     */
    public final List<String> getStringList(final String key) {
        List<String> values = new ArrayList<String>();
        String value = prefs.getString(prefixedKey(key), null);
        if (value != null) {
            try {
                JSONArray jsonArray = new JSONArray(value);
                for (int i = 0; i < jsonArray.length(); i++) {
                    values.add(jsonArray.getString(i));
                }
            } catch (JSONException e) {
                Logger.postReleaseError(e.getMessage());
            }
        }
        return values;
    }

    /**
     * Same as getStringList, but each element is read as an int, so a non-numeric element ends the
     * loop and the list holds only the earlier values.
     */
    public final List<Integer> getIntList(final String key) {
        List<Integer> values = new ArrayList<Integer>();
        String value = prefs.getString(prefixedKey(key), null);
        if (value != null) {
            try {
                JSONArray jsonArray = new JSONArray(value);
                for (int i = 0; i < jsonArray.length(); i++) {
                    values.add(jsonArray.getInt(i));
                }
            } catch (JSONException e) {
                Logger.postReleaseError(e.getMessage());
            }
        }
        return values;
    }

    /**
     * Tells an absent key apart from a stored default or empty list.
     */
    public final boolean contains(final String key) {
        return prefs.contains(prefixedKey(key));
    }

    /**
     * {@link android.content.SharedPreferences}への値の設定処理をラップするクラスです。
     */
    public final class Editor {
        private final SharedPreferences.Editor editor;

        private Editor(final SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        public final Editor remove(final String key) {
            editor.remove(prefixedKey(key));
            return this;
        }

        public final Editor putFloat(final String key, final float value) {
            editor.putFloat(prefixedKey(key), value);
            return this;
        }

        public final Editor putInt(final String key, final int value) {
            editor.putInt(prefixedKey(key), value);
            return this;
        }

        public final Editor putLong(final String key, final long value) {
            editor.putLong(prefixedKey(key), value);
            return this;
        }

        public final Editor putString(final String key, final String value) {
            editor.putString(prefixedKey(key), value);
            return this;
        }

        /**
         * Stores the list as one JSON array string, so getStringList on the same key reads it
         * back; an empty list is stored as an empty array, not removed.
         */
        public final Editor putStringList(final String key, final List<String> values) {
            JSONArray jsonArray = new JSONArray();
            for (String value : values) {
                jsonArray.put(value);
            }
            editor.putString(prefixedKey(key), jsonArray.toString());
            return this;
        }

        public final Editor putBoolean(final String key, final boolean value) {
            editor.putBoolean(prefixedKey(key), value);
            return this;
        }

        /**
         * Writes synchronously and returns whether the write succeeded; apply queues the write
         * instead and reports nothing.
         */
        public final boolean commit() {
            return editor.commit();
        }

        /**
         * Mirror of putStringList for integers, read back by getIntList.
         */
        public final Editor putIntList(final String key, final List<Integer> values) {
            JSONArray jsonArray = new JSONArray();
            for (int value : values) {
                jsonArray.put(value);
            }
            editor.putString(prefixedKey(key), jsonArray.toString());
            return this;
        }

        public final void apply() {
            editor.apply();
        }
    }
}
