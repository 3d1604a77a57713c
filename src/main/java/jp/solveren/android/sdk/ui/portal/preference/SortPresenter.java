/*
 * Reads and writes the portal's saved choices in a PreferenceStore opened on the PORTAL area: the
 * ranking tab and closed-lives period, the search-result tab, one sort order per search-result
 * tab, and a search history list. Each getter supplies its own default when nothing is saved, and
 * each setter writes a single key through edit() and apply().
 */
package jp.solveren.android.sdk.ui.portal.preference;

import android.content.Context;

import java.util.List;

import jp.solveren.android.sdk.domain.preference.PreferenceStore;
import jp.solveren.android.sdk.live.api.RankingPeriod;
import jp.solveren.android.sdk.ui.portal.ProgramSortOrder;
import jp.solveren.android.sdk.ui.portal.TabType;

/**
 * ポータル画面の選択状態(タブ・並び替え順)と検索履歴を保存します。
 * 値はPreferenceStoreのPORTAL領域に保存されるため、画面を作り直しても前回の選択から始まります。
 */
public final class SortPresenter {

    private static final String KEY_TAB = "tab";
    private static final String KEY_CLOSED_LIVES_SORT_ORDER = "closed_lives_sort_order";
    private static final String KEY_SEARCH_HISTORY = "search_history";
    /**
     * Kept apart from KEY_TAB, so the ranking and search-result tabs are remembered separately.
     */
    private static final String KEY_SEARCH_RESULT_TAB = "search_result_tab";
    private static final String KEY_ON_AIR_SORT_ORDER = "on_air_sort_order";
    private static final String KEY_CLOSED_SORT_ORDER = "closed_sort_order";

    private final PreferenceStore store;

    public SortPresenter(final Context context) {
        store = new PreferenceStore(context, PreferenceStore.Key.PORTAL);
    }

    /**
     * ランキングで選択中のタブを取得します。未保存なら放送中のタブです。
     */
    public int getTab() {
        return store.getInt(KEY_TAB, TabType.ON_AIR);
    }

    public void setTab(final int tabType) {
        store.edit().putInt(KEY_TAB, tabType).apply();
    }

    /**
     * ランキングの放送終了番組の集計期間を取得します。未保存なら日間です。
     */
    public RankingPeriod getClosedLivesSortOrder() {
        return RankingPeriod.fromValue(store.getString(KEY_CLOSED_LIVES_SORT_ORDER, null));
    }

    public void setClosedLivesSortOrder(final RankingPeriod period) {
        // Stored via getValue and read back through fromValue, so the two must agree on the string
        // form.
        store.edit().putString(KEY_CLOSED_LIVES_SORT_ORDER, period.getValue()).apply();
    }

    /**
     * 検索履歴を新しい順に取得します。
     */
    public List<String> getSearchHistory() {
        return store.getStringList(KEY_SEARCH_HISTORY);
    }

    /**
     * 検索キーワードを履歴の先頭に追加します。同じキーワードが既にあれば先頭へ移します。
     */
    public void addSearchHistory(final String keyword) {
        final List<String> history = getSearchHistory();
        // List.remove drops only the first equal entry; for example, [a, b, c] with b added
        // becomes [b, a, c], and a new d gives [d, a, b, c], with no size limit applied here.
        history.remove(keyword);
        history.add(0, keyword);
        store.edit().putStringList(KEY_SEARCH_HISTORY, history).apply();
    }

    public void clearSearchHistory() {
        store.edit().remove(KEY_SEARCH_HISTORY).apply();
    }

    /**
     * 検索結果で選択中のタブを取得します。未保存なら放送中のタブです。
     */
    public int getSelectedTab() {
        return store.getInt(KEY_SEARCH_RESULT_TAB, TabType.ON_AIR);
    }

    public void saveSelectedTab(final int tabType) {
        store.edit().putInt(KEY_SEARCH_RESULT_TAB, tabType).apply();
    }

    /**
     * 検索結果(放送中)の並び替え順を取得します。未保存なら並び替え候補の先頭です。
     */
    public ProgramSortOrder getOnAirSortOrder() {
        return readSortOrder(KEY_ON_AIR_SORT_ORDER);
    }

    public void saveOnAirSortOrder(final ProgramSortOrder sortOrder) {
        // Saved as the enum constant's name and turned back by valueOf in readSortOrder, so
        // renaming a constant changes which saved value matches it.
        store.edit().putString(KEY_ON_AIR_SORT_ORDER, sortOrder.name()).apply();
    }

    /**
     * 検索結果(放送終了)の並び替え順を取得します。未保存なら並び替え候補の先頭です。
     */
    public ProgramSortOrder getClosedSortOrder() {
        return readSortOrder(KEY_CLOSED_SORT_ORDER);
    }

    public void saveClosedSortOrder(final ProgramSortOrder sortOrder) {
        store.edit().putString(KEY_CLOSED_SORT_ORDER, sortOrder.name()).apply();
    }

    private ProgramSortOrder readSortOrder(final String key) {
        return ProgramSortOrder.valueOf(store.getString(key, ProgramSortOrder.PUBLISH_DATE_DESC.name()));
    }
}
