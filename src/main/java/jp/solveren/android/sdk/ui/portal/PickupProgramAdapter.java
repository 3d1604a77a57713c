/*
 * Supplies the pickup band of the programs list as at most one RecyclerView row. The row exists
 * only while the pickup list is non-empty, and binding it builds a horizontal pager over all
 * pickups. The adapter owns the pickup list, view size and click listener. The holder rebuilds the
 * pager on each bind, sizes it from the view's width and orientation, and keeps the current page
 * so the pager returns to it after a rebind. setPrograms refills the list without notifying
 * observers, while setSize notifies only when the size actually changes.
 */
package jp.solveren.android.sdk.ui.portal;

import android.graphics.Point;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.live.api.VideoLike;
import jp.solveren.android.sdk.ui.portal.loop.InfinitePager;
import jp.solveren.android.sdk.ui.portal.loop.PagedPickupView;

/**
 * PickupProgramsViewのRecyclerView用Adapter。
 */
public final class PickupProgramAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Size of the hosting RecyclerView; bind compares x with y to choose portrait or landscape
     * sizing.
     */
    private Point size;

    /**
     * Created once in the constructor and afterwards only cleared and refilled, so every pager
     * bound from it sees the same list object.
     */
    private List<VideoLike> pickups;

    private OnPickupProgramClickListener listener;

    /**
     * PickupProgramAdapterを構築します。
     *
     * @param size  このRecyclerViewのサイズ
     */
    public PickupProgramAdapter(Point size) {
        pickups = new ArrayList<VideoLike>();
        this.size = size;
    }

    @Override
    public final int getItemCount() {
        // One row holds the whole pager, so the count is 1 for any non-empty list and 0 for an
        // empty one.
        return (pickups != null && pickups.size() > 0) ? 1 : 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.niconico_sdk_prefix_portal_programs_topview_pickup,
                        parent, false);

        return new PickupViewHolder(view);
    }

    final class PickupViewHolder extends RecyclerView.ViewHolder {
        /**
         * Last page index reported by PickupPageChangeListener, already folded into the page
         * range; -1 means no page was recorded, so bind leaves the pager at its start.
         */
        int currentPage = -1;

        PickupViewHolder(View view) {
            super(view);
        }

        /**
         * アイテムをバインドします。
         *
         * @param pickups   表示するピックアップ一覧
         * @param size      このRecyclerViewのサイズ
         * @param listener  アイテムタップ時に呼び出されるリスナ
         */
        final void bind(final List<VideoLike> pickups, final Point size,
                        final OnPickupProgramClickListener listener) {

            PickupPageAdapter adapter = new PickupPageAdapter();
            adapter.setPrograms(pickups);

            // ページング用ビューを作成
            final PagedPickupView pager;
            // Fewer than three pickups use a plain PagedPickupView; three or more use
            // InfinitePager.
            if (pickups.size() < 3) {
                pager = new PagedPickupView(itemView.getContext());
            } else {
                pager = new InfinitePager(itemView.getContext());
            }
            pager.setOnPageChangeListener(new PickupPageChangeListener(this, adapter));

            // 配置
            ViewGroup container = (ViewGroup) itemView.findViewById(
                    R.id.niconico_sdk_prefix_portal_programs_topview_pickup_recyclerview_container);
            // Each bind creates a new pager, so the container is emptied first; otherwise
            // rebinding the recycled row would stack pagers.
            container.removeAllViews();
            container.addView(pager);

            // 高さを調整
            ViewGroup.LayoutParams layoutParams = pager.getLayoutParams();
            // Width below height means portrait. For 1080 by 1920, the page is 648 wide and 486
            // tall, with padding of 216 on each side, leaving exactly 648 for the centered page.
            if (size.x < size.y) {
                // ポートレイト : アイテム幅ベースで比率合わせ + パディング
                int fragmentWidth = (int) (size.x * 0.6f);
                int fragmentHeight = (int) (fragmentWidth * 3f / 4f);

                layoutParams.height = fragmentHeight;

                int padding = (int) (size.x * 0.2f);
                pager.setPadding(padding, 0, padding, 0);

            } else {
                // ランドスケープ : アイテム幅ベースで比率合わせ + パディング
                int fragmentWidth = (int) (size.x * 0.5f);
                // A square size also lands here. For 1920 by 1080, the page is 960 wide and 720
                // tall, with padding of 480 on each side, leaving 960 for the centered page.
                int fragmentHeight = (int) (fragmentWidth * 3f / 4f);

                layoutParams.height = fragmentHeight;

                int padding = (int) (size.x * 0.25f);
                pager.setPadding(padding, 0, padding, 0);
            }
            pager.setLayoutParams(layoutParams);

            // プロパティ
            pager.setClickable(true);
            // With clip-to-padding off, neighboring pages are drawn into the side padding around
            // the centered page.
            pager.setClipToPadding(false);
            pager.setMotionEventSplittingEnabled(false);
            pager.setHasFixedSize(true);

            // タッチ時に親の ViewPager にインターセプトさせない
            pager.setOnTouchListener(new PickupTouchListener(this));

            // アダプタをセッティング
            pager.setLayoutManager(new LinearLayoutManager(
                    itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            pager.setAdapter(adapter);
            // For InfinitePager the stored page is offset from its first position (page 2 becomes
            // getFirstPosition() + 2); the plain pager uses the page directly.
            if (currentPage >= 0) {
                // CurrentPage情報がある場合は復元
                int position = currentPage;
                pager.setCurrentPosition((pager instanceof InfinitePager)
                        ? ((InfinitePager) pager).getFirstPosition() + position : position);
            }

            // アイテムタップ検出用のリスナー
            pager.addOnItemTouchListener(
                    new PortalTouchListener(itemView.getContext(), new PickupItemSelectListener(this, listener, pickups)));
        }
    }

    /**
     * Viewのサイズを変更します。
     *
     * @param size  サイズを指定する Point
     */
    public final void setSize(final Point size) {
        // Coordinates are compared rather than references, so passing an equal Point does not
        // trigger a rebind.
        if (this.size.x != size.x || this.size.y != size.y) {
            this.size = size;

            // 表示を更新
            notifyDataSetChanged();
        }
    }

    /**
     * 番組一覧を設定します。
     *
     * @param pickup  表示する番組リスト
     */
    public final void setPrograms(List<VideoLike> pickup) {
        // Copying into the existing list keeps the reference that bound pagers hold. No change
        // notification is sent here, and a null argument makes addAll throw.
        this.pickups.clear();
        this.pickups.addAll(pickup);
    }

    /**
     * Every bind rebuilds the pager from the current list, size and listener.
     */
    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ((PickupViewHolder) holder).bind(pickups, size, listener);
    }

    /**
     * 番組タップ時のクリックリスナを設定します。
     *
     * @param listener  番組のタップ時に呼び出されるリスナ
     */
    public final void setOnProgramClickListener(OnPickupProgramClickListener listener) {
        this.listener = listener;
    }

    /**
     * アイテムの件数を返します。
     *
     * @return  アイテム数
     */
    public final int getProgramCount() {
        // Reports the real number of pickups, unlike getItemCount, which is at most 1.
        return pickups != null ? pickups.size(): 0;
    }

    /**
     * 番組タップ時に呼び出されるリスナー。
     */
    public interface OnPickupProgramClickListener {
        /**
         * 番組リストをタップした時に呼び出されます。
         *
         * @param program  タップされたアイテムのデータ
         */
        void onProgramClick(VideoLike program);
    }
}
