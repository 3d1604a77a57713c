/*
 * A PagedPickupView that appears to scroll without end. Its adapter is wrapped in an
 * InfiniteWrapperAdapter that reports Integer.MAX_VALUE items, and setAdapter jumps to a start
 * near the middle of that range that lines up with real item 0. Wrapper positions are turned back
 * into real ones with a modulo of the real item count. smoothMoveToPosition picks whichever repeat
 * of the requested item lies nearest the current position.
 */
package jp.solveren.android.sdk.ui.portal.loop;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

/**
 * 無限スクロールページャーを表すクラスです。
 *
 */
public final class InfinitePager extends PagedPickupView {

    public InfinitePager(final Context context) {
        // Chains through the private byte and char constructors to the superclass's (Context,
        // byte) constructor; the extra arguments are not used here.
        this(context, (byte) 0);
    }

    private InfinitePager(final Context context, final char reserve1) {
        super(context, (byte) 0);
    }

    private InfinitePager(final Context context, final byte reserve1) {
        this(context, '\0');
    }

    private int getActualItemCountFromAdapter() {
        // 実際のアイテム数を取得する。
        return ((InfiniteWrapperAdapter) getWrapperAdapter()).getActualItemCount();
    }

    @Override
    protected final AdapterWrapper createWrapperAdapter(final RecyclerView.Adapter adapter) {
        // 無限スクロール用のラッパーでアダプターを包む
        return (adapter instanceof InfiniteWrapperAdapter) ? (InfiniteWrapperAdapter) adapter
                : new InfiniteWrapperAdapter(this, adapter);
    }

    // 現在位置の周回・前の周回・次の周回のうち、現在位置に最も近い位置へ移動する。
    @Override
    public final void smoothMoveToPosition(final int position) {
        // Example: with 5 items, current position 103 and a request for 1, mod is 3 and the
        // candidates are 101, 96 and 106. Their distances are 2, 7 and 3, so 101 is chosen.
        int itemCount = getActualItemCountFromAdapter();
        int mod = getCurrentPosition() % itemCount;
        int currentPositionInCylinder = getCurrentPosition() - mod + position % itemCount;
        int prevPositionInCylinder = getCurrentPosition() - mod - itemCount + position % itemCount;
        int nextPositionInCylinder = getCurrentPosition() - mod + itemCount + position % itemCount;

        int finalPosition = nextPositionInCylinder;
        // On equal distances, the current repeat beats both the previous and the next one, and the
        // previous repeat beats the next.
        if (Math.abs(currentPositionInCylinder - getCurrentPosition()) > Math.abs(prevPositionInCylinder - getCurrentPosition())) {
            if (Math.abs(prevPositionInCylinder - getCurrentPosition()) <= Math.abs(nextPositionInCylinder - getCurrentPosition())) {
                finalPosition = prevPositionInCylinder;
            }
        } else {
            if (Math.abs(currentPositionInCylinder - getCurrentPosition()) <= Math.abs(nextPositionInCylinder - getCurrentPosition())) {
                finalPosition = currentPositionInCylinder;
            }
        }

        super.smoothMoveToPosition(finalPosition);
    }

    /**
     * 本来のアダプターから見たポジション情報を返却します。
     *
     * @param position ラッパーアダプタから見たポジション情報
     * @return 本来のポジション情報
     */
    public final int toActualPosition(final int position) {
        // Example: with 5 real items, wrapper position 1073741823 maps to 3.
        return position % getActualItemCountFromAdapter();
    }

    /**
     * 循環出来ないアダプターのカレントポジション情報を返却します。
     */
    public final int getActualCurrentPosition() {
        return toActualPosition(getCurrentPosition());
    }

    /**
     * 最初に表示される先頭のポジションを返却します。
     *
     * @return 先頭のポジション情報
     */
    public final int getFirstPosition() {
        int itemCount = getActualItemCountFromAdapter();

        // 一つのリストを繰り返し使用する事になるので開始座標がアイテム座標の先頭になる。
        // 1つのページを作る組数を出し現在値から余りを引くことで開始座標とする。
        if (itemCount > 0 && (Integer.MAX_VALUE / 2) % itemCount != 0) {
            return (Integer.MAX_VALUE / 2) - ((Integer.MAX_VALUE / 2) % itemCount);
        }

        return Integer.MAX_VALUE / 2;
    }

    /**
     * アダプターを設定します。
     *
     * @param adapter アダプター
     */
    @Override
    public final void setAdapter(final RecyclerView.Adapter adapter) {
        super.setAdapter(adapter);

        // 先頭の位置を前提とするため先頭に強制的に位置を指定しなおす
        super.moveToPosition(getFirstPosition());
    }
}
