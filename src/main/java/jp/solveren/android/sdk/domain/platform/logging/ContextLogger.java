/*
 * Saves the live-create form and the user's community ids in two preference stores and logs
 * live-creation parameters through Logger. saveForm writes every field of a form; SavedForm reads
 * each field back from the store on every call with fixed defaults, so a PublishSettings obtained
 * earlier reflects later saves. setCommunities stores only the ids, which the User from getUser
 * reads back. setCreateParams only writes an info log line.
 */
package jp.solveren.android.sdk.domain.platform.logging;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import jp.solveren.android.sdk.core.api.live.LiveDetail;
import jp.solveren.android.sdk.core.api.live.LiveJsonParser;
import jp.solveren.android.sdk.core.network.settings.publish.PublishSettings;
import jp.solveren.android.sdk.domain.form.livecreate.LiveCreateForm;
import jp.solveren.android.sdk.domain.live.create.LiveCreateSettings;
import jp.solveren.android.sdk.domain.preference.PreferenceStore;
import jp.solveren.android.sdk.infrastructure.Logger;

/**
 * The SDK's event logger for one application context, handed out by ComponentHolder#getLogger.
 */
public final class ContextLogger extends Logger {
    private static final String TAG = ContextLogger.class.getSimpleName();
    private static final String KEY_TITLE = "title";
    private static final String KEY_DESCRIPTION = "description";
    private static final String KEY_TIMESHIFT = "timeshift";
    private static final String KEY_COMMUNITY_ONLY = "community_only";
    private static final String KEY_COMMUNITY_ID = "community_id";
    private static final String KEY_COMMUNITY_TITLE = "community_title";
    private static final String KEY_COMMUNITY_URL = "community_url";
    private static final String KEY_DETAIL_SHOWN = "detail_shown";
    private static final String KEY_COMMUNITY_IDS = "community_ids";
    private final Context context;
    /** The live-create form as last saved. */
    private final PreferenceStore formStore;
    /** The logged-in user's data kept between runs. */
    private final PreferenceStore userStore;

    public ContextLogger(final Context context) {
        this.context = context;
        // Two stores under different keys keep form fields and user data apart.
        formStore = new PreferenceStore(context, PreferenceStore.Key.LIVE_CREATE_VIEW_PRESET_PARAMS);
        userStore = new PreferenceStore(context, PreferenceStore.Key.ARCHIVED_USER_INFO);
    }

    @Override
    public final PublishSettings getPublishSettings() {
        return new SavedForm();
    }

    @Override
    public final void saveForm(final LiveCreateForm form) {
        // May be null; then empty strings are saved for id, title and url, and SavedForm later
        // yields a community with an empty id.
        LiveDetail community = form.getCommunity();
        // All seven form values are written in one edit; the detail-shown flag is left alone, so
        // saving the form does not reset it.
        formStore.edit()
                .putString(KEY_TITLE, form.getTitle())
                .putString(KEY_DESCRIPTION, form.getDescription())
                .putBoolean(KEY_TIMESHIFT, form.isTimeshiftEnabled())
                .putBoolean(KEY_COMMUNITY_ONLY, form.isCommunityOnly())
                .putString(KEY_COMMUNITY_ID, null == community ? "" : community.getId())
                .putString(KEY_COMMUNITY_TITLE, null == community ? "" : community.getTitle())
                .putString(KEY_COMMUNITY_URL, null == community ? "" : community.getUrl())
                .apply();
    }

    @Override
    public final void setDetailShown(final boolean shown) {
        // Separate from saveForm, so it can change without rewriting the form.
        formStore.edit().putBoolean(KEY_DETAIL_SHOWN, shown).apply();
    }

    @Override
    public final User getUser() {
        return new User() {
            @Override
            public List<String> getCommunityIds() {
                // Read from the store at each call, so ids saved after getUser are seen.
                return userStore.getStringList(KEY_COMMUNITY_IDS);
            }
        };
    }

    @Override
    public final void setCommunities(final List<LiveDetail> communities) {
        // Only ids are kept; titles and urls are dropped. Order and duplicates follow the input
        // list, and a null list throws in the loop.
        List<String> ids = new ArrayList<String>();
        for (LiveDetail community : communities) {
            ids.add(community.getId());
        }
        // Replaces the whole stored list; an empty input stores an empty list.
        userStore.edit().putStringList(KEY_COMMUNITY_IDS, ids).apply();
    }

    @Override
    public final void setCreateParams(final LiveCreateSettings params) {
        // Calls getId on getLiveDetail, so the settings must carry a non-null LiveDetail.
        i(TAG, "live create: user " + params.getUserId() + " (" + params.getUserName() + "), premium "
                + params.isPremium() + ", external " + params.isExternalAccount() + ", community "
                + params.getLiveDetail().getId());
    }

    /**
     * Reads the saved form at each call. Before the first save: no title or description, no
     * community (empty id), timeshift on, open to everyone, details closed.
     */
    private final class SavedForm implements PublishSettings {

        @Override
        public String getTitle() {
            return formStore.getString(KEY_TITLE, null);
        }

        @Override
        public String getDescription() {
            return formStore.getString(KEY_DESCRIPTION, null);
        }

        @Override
        public boolean isTimeshiftEnabled() {
            // Defaults to true, so timeshift starts enabled before the first save.
            return formStore.getBoolean(KEY_TIMESHIFT, true);
        }

        @Override
        public boolean isCommunityOnly() {
            return formStore.getBoolean(KEY_COMMUNITY_ONLY, false);
        }

        @Override
        public LiveDetail getCommunity() {
            // Always a new object, never null: before any save, or after saving a form with no
            // community, id, title and url are all empty.
            return new LiveJsonParser.Community(formStore.getString(KEY_COMMUNITY_ID, ""),
                    formStore.getString(KEY_COMMUNITY_TITLE, ""), formStore.getString(KEY_COMMUNITY_URL, ""));
        }

        @Override
        public boolean isDetailShown() {
            return formStore.getBoolean(KEY_DETAIL_SHOWN, false);
        }
    }
}
