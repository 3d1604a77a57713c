package jp.solveren.android.sdk.ui.listing;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import jp.solveren.android.sdk.news.NewsItem;

/**
 * Lists news items by title, one row layout per item with the title in the given text view.
 */
public final class TextItemAdapter extends ArrayAdapter<NewsItem> {

    private final int textViewId;

    public TextItemAdapter(Context context, List<NewsItem> items, int layoutId, int textViewId) {
        super(context, layoutId, textViewId, items);
        this.textViewId = textViewId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        ((TextView) row.findViewById(textViewId)).setText(getItem(position).getTitle());
        return row;
    }

    /**
     * Sets the list's height to the sum of its rows and dividers, so a list inside a scrolling
     * layout shows every row without scrolling by itself. Before the list is laid out its width is
     * unknown, so the rows are measured again once it is, at that width (long titles wrap).
     */
    public static void adjustListViewHeight(final ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        // At width 0 a second pass is queued, but the measure below still runs now with an
        // unbounded width, giving a first height.
        if (listView.getWidth() == 0) {
            listView.post(new Runnable() {
                @Override
                public void run() {
                    // The retry happens only once the list has a width. A list still at 0 keeps
                    // the first height, so posts never repeat endlessly.
                    if (listView.getWidth() > 0) {
                        adjustListViewHeight(listView);
                    }
                }
            });
        }
        int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
                listView.getWidth() > 0 ? View.MeasureSpec.EXACTLY : View.MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, listView);
            row.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += row.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows. For example, 3 rows of 48 px with 1 px dividers give 144
        // + 2 = 146, and no rows give 0.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        listView.setLayoutParams(params);
    }
}
