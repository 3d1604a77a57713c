/*
 * A panel that shows search history in a vertical RecyclerView. History given to setSearchHistory
 * goes to the adapter. The adapter's clicks come back through SearchHistoryAdapterListener and
 * then out to the listener set here. Any touch on the panel hides the soft keyboard.
 */
package jp.solveren.android.sdk.ui.portal;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import java.util.List;

import jp.solveren.android.sdk.R;

public final class SearchHistoryView extends FrameLayout {

    public interface SearchViewListener {
        void onSearchSubmitted(String text);
        void onHistoryCleared();
    }

    private final InputMethodManager inputMethodManager;

    final SearchHistoryAdapter adapter;
    /**
     * Package-visible so SearchHistoryAdapterListener can forward clicks. It may stay null.
     */
    SearchViewListener listener;

    public SearchHistoryView(Context context) {
        super(context);

        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        inflate(context, R.layout.niconico_sdk_prefix_portal_menu_searchhistoryview, this);

        adapter = new SearchHistoryAdapter();
        adapter.setListener(new SearchHistoryAdapterListener(this));

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.niconico_sdk_prefix_portal_menu_searchhistoryview_recyclerview);
        recyclerView.addItemDecoration(new ItemFilterDecoration(context));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Tells RecyclerView that adapter changes do not resize the list view itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        // Focus then moves to the panel. Returning false leaves the touch unconsumed, so this view
        // receives no further events of that gesture.
        inputMethodManager.hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        requestFocus();
        return false;
    }

    public final void setOnSearchViewListener(SearchViewListener listener) {
        this.listener = listener;
    }

    public final void setSearchHistory(List<String> history) {
        adapter.setHistory(history);
    }
}
