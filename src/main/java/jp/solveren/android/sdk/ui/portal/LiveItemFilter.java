/*
 * An item decoration whose match test accepts only rows held by a LiveItemViewHolder, so other
 * rows in the same list never match.
 */
package jp.solveren.android.sdk.ui.portal;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class LiveItemFilter extends ItemFilterDecoration {

    public LiveItemFilter(Context context) {
        super(context);
    }

    @Override
    protected final boolean matchesItem(View child, RecyclerView parent) {
        return parent.getChildViewHolder(child) instanceof LiveItemViewHolder;
    }
}
