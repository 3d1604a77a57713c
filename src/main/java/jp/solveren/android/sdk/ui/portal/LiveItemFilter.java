package jp.solveren.android.sdk.ui.portal;

import android.content.Context;
import android.view.View;

import jp.solveren.android.sdk.android_support.v7.widget.RecyclerView;

/**
 * Decoration that applies only to live program rows.
 */
public final class LiveItemFilter extends ItemFilterDecoration {

    public LiveItemFilter(Context context) {
        super(context);
    }

    @Override
    protected final boolean matchesItem(View child, RecyclerView parent) {
        // Matches by holder type, so header, footer and empty rows are skipped.
        return parent.a(child) instanceof LiveItemViewHolder;
    }
}
