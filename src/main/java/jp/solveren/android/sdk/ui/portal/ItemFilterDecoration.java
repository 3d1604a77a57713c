package jp.solveren.android.sdk.ui.portal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import jp.solveren.android.sdk.R;

/**
 * Draws a divider under each child that matchesItem accepts, in space reserved below every
 * item.
 */
public class ItemFilterDecoration extends RecyclerView.ItemDecoration {
    /**
     * One drawable gives both the reserved height and the drawn bounds, so a divider always fits
     * its gap.
     */
    private final Drawable divider;

    public ItemFilterDecoration(Context context) {
        divider = context.getResources()
                .getDrawable(R.drawable.niconico_sdk_prefix_portal_recyclerview_divider);
    }

    @Override
    public final void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // The divider spans the content width inside the horizontal padding. For example, width
        // 400 with padding 16 on each side draws from 16 to 384.
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        // Only attached children are visited, so dividers are drawn for items on screen only.
        for (int index = 0; index < parent.getChildCount(); index++) {
            final View child = parent.getChildAt(index);
            if (!matchesItem(child, parent)) {
                continue;
            }
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // For example, a child bottom of 200, a margin of 8 and an intrinsic height of 2 draw
            // from 208 to 210.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Space is reserved under every item, even where matchesItem returns false, so the
        // gap stays.
        outRect.set(0, 0, 0, divider.getIntrinsicHeight());
    }

    /**
     * Dividerを書き込んでよいかどうかをboolean値で返すメソッド。 上記のDivider描画処理が利用するので、サブクラスで独自に設定する場合はオーバーライドする。
     *
     * @param view この値とparent情報を元に判定する。
     * @param parent この値とview情報を元に判定する。
     * @return Dividerを描画するならtrue、しないならfalse
     */
    protected boolean matchesItem(View view, RecyclerView parent) {
        return true;
    }
}
