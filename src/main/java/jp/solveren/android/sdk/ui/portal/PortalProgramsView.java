/*
 * Portal page of program lists: a swipe-to-refresh layout around a RecyclerView whose composite
 * adapter stacks a status header, the pickup programs, the on-air list and the closed list. The
 * constructor wires the adapters and listeners and turns the spinner on. Building the pickup
 * adapter and starting the first loads wait for the first layout, when the view's size is known.
 * Each load callback reports its section through onSectionLoaded; once all three have reported,
 * the spinner stops and the header is expanded or collapsed. isDialogShown is shared by every
 * callback, so load errors open only one dialog at a time.
 */
package jp.solveren.android.sdk.ui.portal;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.live.api.ChannelItem;
import jp.solveren.android.sdk.live.api.PagedList;
import jp.solveren.android.sdk.live.api.SearchTarget;
import jp.solveren.android.sdk.live.api.VideoLike;
import jp.solveren.android.sdk.network.ServiceProvider;
import jp.solveren.android.sdk.ui.portal.loop.CompositeAdapter;

/**
 * ポータル画面の番組一覧のView
 */
public final class PortalProgramsView extends FrameLayout
    implements Reloadable {

    /**
     * The pickup, on-air and closed sections are all needed before the spinner stops; a refresh
     * clears this set before it starts the loads again.
     */
    final Set<SectionType> loadedSections = EnumSet.noneOf(SectionType.class);

    final ServiceProvider client;

    final SwipeRefreshLayout refreshLayout;

    final CompositeAdapter contentAdapter;

    final TopHeaderAdapter stateView;

    /**
     * Not final: it stays null until the first layout pass creates it with the view's size.
     */
    PickupProgramAdapter pickupAdapter;

    final OnAirLivesAdapter onAirAdapter;

    final ClosedLivesAdapter closedAdapter;

    private final RecyclerView recyclerView;

    /**
     * Set by the first failing callback and cleared only by the dialog's button listener; errors
     * in between show no dialog.
     */
    boolean isDialogShown = false;

    /**
     * Null until setOnEventListener is called.
     */
    PortalEventListener eventListener;

    /**
     * Last seen orientation; 0 is Configuration.ORIENTATION_UNDEFINED and turns the change check
     * off.
     */
    private int orientation = 0;

    /**
     * このクラスのインスタンスを生成する。
     * @param context    アプリケーションのコンテキスト
     * @param provider   サービスプロバイダ
     * @param programIds ピックアップ対象の番組IDの一覧
     */
    public PortalProgramsView(Context context, ServiceProvider provider, List<String> programIds) {
        super(context);
        client = provider;
        orientation = getResources().getConfiguration().orientation;
        final List<String> currentItems = new ArrayList<>();
        if (programIds != null && !programIds.isEmpty()) {
            // The LinkedHashSet drops repeated ids but keeps first-seen order: ["a","b","a"]
            // becomes ["a","b"].
            final Set<String> loadIdsAdded = new LinkedHashSet<>(programIds);
            currentItems.addAll(loadIdsAdded);
        }
        inflate(context, R.layout.niconico_sdk_prefix_portal_programs_topview, this);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.niconico_sdk_prefix_portal_programs_topview_swiperefreshlayout);
        // The refresh listener and the first-layout listener share this same id list.
        refreshLayout.setOnRefreshListener(new RefreshListener2(this, currentItems));
        contentAdapter = new CompositeAdapter();
        recyclerView = (RecyclerView) findViewById(R.id.niconico_sdk_prefix_portal_programs_topview_recyclerview);
        recyclerView.addItemDecoration(new LiveItemFilter(getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(
                new ProgramsLayoutManager(context, contentAdapter));
        recyclerView.setAdapter(contentAdapter);

        // インフォメーション部分のView
        stateView = new TopHeaderAdapter();
        stateView.setStartPublishListener(new StateListener(this));

        // 放送中番組のデータ
        onAirAdapter = new OnAirLivesAdapter();
        onAirAdapter.setListener(new OnAirEventListener(this));
        // タイムシフトのデータ
        closedAdapter = new ClosedLivesAdapter();
        closedAdapter.setListener(new ClosedEventListener(this));

        // Posted, so the spinner is switched on later from the message queue rather than during
        // construction.
        refreshLayout.post(new RefreshStartRunnable(this));

        // Building the pickup adapter, stacking the sections and the first loads all wait for this
        // listener.
        getViewTreeObserver().addOnGlobalLayoutListener(new PickupInitListener(this, currentItems));
    }

    /**
     * チャンネル番組をロードする。
     * @param previousPrograms 既にロードした番組のマップ
     */
    void loadChannels(LinkedHashMap<String, VideoLike> previousPrograms) {
        // The count passed is 10 minus the map size: with 4 programs already gathered, 6 is
        // passed. The same map goes on to the channel callback, which keeps filling it.
        ProgramLoader.loadTypedPrograms(getContext(), client, SearchTarget.CHANNEL, 0, 10 - previousPrograms.size(), false,
                new ChannelLoadCallback(this, previousPrograms));
    }

    /**
     * ロードが完了したセクションを記録し、全て揃ったらウィジットを表示する。
     * @param newSection ロードが完了したセクション
     */
    void onSectionLoaded(SectionType newSection) {
        // Sections are kept in a set, so a repeated report for the same section counts once.
        loadedSections.add(newSection);

        // 全ての問い合わせが終わったらメイン部分を表示する
        if (loadedSections.containsAll(EnumSet.allOf(SectionType.class))) {
            // Reached only when PICKUP, ONAIR_LIVES and CLOSED_LIVES have all reported; until then
            // the spinner stays on and nothing is redrawn.
            refreshLayout.setRefreshing(false);
            // The header is expanded only when pickup, on-air and closed all hold no data.
            if (pickupAdapter.getProgramCount() == 0 &&
                    onAirAdapter.getDataCount() == 0 &&
                    closedAdapter.getDataCount() == 0) {
                // 番組が一つも存在しない場合
                stateView.expand();
            } else {
                stateView.collapse();
            }
            // The section adapters were filled without notification, so this one call redraws
            // everything.
            contentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 幅を確定した際にリサイズする
     */
    private void updatePickupSize() {
        // The one-shot listener resizes the pickup adapter on the next layout pass, after the new
        // width is known.
        final PickupLayoutListener listener = new PickupLayoutListener(this);
        getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }

    @Override
    public void reload() {
        // A reload only resizes the pickup adapter; it starts no network load.
        updatePickupSize();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 0 means an undefined orientation, on either the old or the new side.
        if (orientation == 0 || newConfig.orientation == 0) {
            // 変更前と変更後の向きが取れていない場合は更新しない
            return;
        }

        if (orientation != newConfig.orientation) {
            // Landscape then gets two columns and any other orientation one; the cast requires the
            // layout manager to be a GridLayoutManager.
            orientation = newConfig.orientation;
            ((GridLayoutManager) recyclerView.getLayoutManager())
                    .setSpanCount(orientation == Configuration.ORIENTATION_LANDSCAPE ? 2 : 1);
            updatePickupSize();
        }
    }

    /**
     * イベントリスナをセットする。
     * @param listener イベントリスナ
     */
    public void setOnEventListener(PortalEventListener listener) {
        eventListener = listener;
    }

    /**
     * イベントリスナー
     */
    public interface PortalEventListener {

        /**
         * 放送中番組のもっと見るボタンがクリックされたことを通知する
         */
        public void onOnAirMoreClick();

        /**
         * データのロードが完了したことを通知する。
         * @param channelIncludedList チャンネル番組を含むリスト
         * @param pageList            放送中のリスト
         */
        public void onOnAirLoaded(List<ChannelItem> channelIncludedList, PagedList<ChannelItem> pageList);

        /**
         * 保存番組のもっと見るボタンがクリックされたことを通知する
         */
        public void onClosedMoreClick();

        /**
         * 保存番組一覧のロードができたことを通知する
         * @param channelIncludedList チャンネル番組を含むリスト
         * @param pageList            保存番組のリスト
         */
        public void onClosedLoaded(List<ChannelItem> channelIncludedList, PagedList<ChannelItem> pageList);

    }

    /**
     * 表示するセクションの種別
     */
    enum SectionType {
        PICKUP,
        ONAIR_LIVES,
        CLOSED_LIVES,
    }

    /**
     * 放送中の番組アイテムのアダプター
     */
    static final class OnAirLivesAdapter extends PortalAdapter {

        /**
         * {@inheritDoc}
         */
        @Override
        final int getHeaderLayoutRes() {
            return R.layout.niconico_sdk_prefix_portal_programs_topview_onair_lives_header;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        final int getFooterLayoutRes() {
            return R.layout.niconico_sdk_prefix_portal_programs_topview_onair_lives_footer;
        }
    }

    /**
     * 保存番組のアダプター
     */
    static final class ClosedLivesAdapter extends PortalAdapter {

        /**
         * {@inheritDoc}
         */
        @Override
        final int getHeaderLayoutRes() {
            return R.layout.niconico_sdk_prefix_portal_programs_topview_closed_lives_header;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        final int getFooterLayoutRes() {
            return R.layout.niconico_sdk_prefix_portal_programs_topview_closed_lives_footer;
        }
    }
}
