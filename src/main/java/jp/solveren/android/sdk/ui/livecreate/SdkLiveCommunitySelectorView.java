/*
 * Holds an ordered list of selectable items and an index into it; the items are LiveDetail,
 * ChannelInfo or anything else, each labelled by labelOf. select updates the name text and the
 * icon. A tap on the selector row opens a single-choice dialog, whose pick goes through select and
 * then runs itemChangedListener. An index of -1, or any out-of-range one, means nothing is
 * selected.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.core.api.live.ChannelInfo;
import jp.solveren.android.sdk.core.api.live.LiveDetail;

/**
 * 配信先(コミュニティまたはチャンネル)を選ぶViewです。
 * Shows the chosen item's name and icon; a tap opens the list of items to choose from.
 */
public class SdkLiveCommunitySelectorView extends FrameLayout {

    final ImageView iconView;

    private final View selectorView;

    private final TextView titleView;

    private final TextView nameView;

    private final List<Object> items = new ArrayList<>();

    /**
     * -1 means no selection. getCurrentItem range-checks it, so a stale or too-large index reads
     * as null rather than throwing.
     */
    private int currentIndex = -1;

    /**
     * Run after the user picks another item; may stay null.
     */
    Runnable itemChangedListener;

    public SdkLiveCommunitySelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.niconico_sdk_prefix_live_menu_community_channel_selector, this);
        selectorView = findViewById(R.id.niconico_sdk_prefix_live_menu_community_channel_selector);
        titleView = (TextView) findViewById(R.id.niconico_sdk_prefix_live_menu_community_channel_selector_title);
        nameView = (TextView) findViewById(R.id.niconico_sdk_prefix_live_menu_community_channel_selector_selected_item_name);
        iconView = (ImageView) findViewById(R.id.niconico_sdk_prefix_live_menu_community_channel_selector_icon);
        selectorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChoices();
            }
        });
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * 選択肢を設定し、index番目を選択します。
     */
    public void setItemsAndSelect(List<?> newItems, int index) {
        // Replaces the list wholesale, then selects by index without checking range: three items
        // with index 5 show an empty name and the no-image icon.
        items.clear();
        items.addAll(newItems);
        select(index);
    }

    /**
     * 選択肢にあればその項目を選択します。
     */
    public void setCurrentItem(Object item) {
        // Matches by equals; an item not in the list leaves the current selection untouched.
        final int index = items.indexOf(item);
        if (index >= 0) {
            select(index);
        }
    }

    /**
     * @return 選択中の項目。何もなければnull
     */
    public Object getCurrentItem() {
        return currentIndex >= 0 && currentIndex < items.size() ? items.get(currentIndex) : null;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Passes the state to the row that carries the click listener, so a disabled view no
        // longer opens the dialog.
        selectorView.setEnabled(enabled);
    }

    void showNoImage() {
        iconView.setImageResource(R.drawable.niconico_sdk_prefix_icon_noimage);
    }

    private void select(int index) {
        currentIndex = index;
        final Object item = getCurrentItem();
        nameView.setText(item != null ? labelOf(item) : "");
        // Resets the icon first, so a previous item's thumbnail never stays on an item without
        // one. Only a ChannelInfo with a thumbnail URL starts a load, and the load is given this
        // view.
        showNoImage();
        if (item instanceof ChannelInfo && ((ChannelInfo) item).getThumbnailUrl() != null) {
            new ImageLoadTask(this, ((ChannelInfo) item).getThumbnailUrl()).execute();
        }
    }

    private void showChoices() {
        // No dialog opens for an empty list.
        if (items.isEmpty()) {
            return;
        }
        final String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = labelOf(items.get(i));
        }
        new AlertDialog.Builder(getContext())
                .setSingleChoiceItems(labels, currentIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        select(which);
                        dialog.dismiss();
                        // Runs on every pick, including a re-pick of the current item.
                        if (itemChangedListener != null) {
                            itemChangedListener.run();
                        }
                    }
                })
                .show();
    }

    private static String labelOf(Object item) {
        if (item instanceof LiveDetail) {
            return ((LiveDetail) item).getTitle();
        }
        if (item instanceof ChannelInfo) {
            return ((ChannelInfo) item).getTitle();
        }
        // Any other type is labelled by its toString.
        return String.valueOf(item);
    }
}
