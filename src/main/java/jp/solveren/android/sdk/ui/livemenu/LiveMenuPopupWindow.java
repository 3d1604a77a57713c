/*
 * PopupWindow that holds the live menu. Its size and position come from the DisplayInfo that
 * DisplaySizeHelper computes for the activity, and it keeps the same system UI visibility flags as
 * the activity's window.
 */
package jp.solveren.android.sdk.ui.livemenu;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import jp.solveren.android.sdk.ui.animation.DisplayInfo;
import jp.solveren.android.sdk.ui.animation.DisplaySizeHelper;

/**
 * ライブ配信中のメニュー本体を収めるポップアップウィンドウ。
 */
final class LiveMenuPopupWindow extends PopupWindow {

    private final Activity activity;

    /**
     * コンストラクタ。
     *
     * @param activity ウィンドウを配置するActivity
     */
    public LiveMenuPopupWindow(Activity activity) {

        super(activity);

        this.activity = activity;
        setOutsideTouchable(true);
        setBackgroundDrawable(null);
    }

    /**
     * Activityのコンテンツ領域にメニュー本体を配置する。
     *
     * @param contentView メニュー本体のビュー
     */
    public final void showInContainer(View contentView) {

        // The activity's flags are read before the content is set so they can be copied onto the
        // content and held there by SystemUiVisibilityListener.
        int currentVisibility = activity.getWindow().getDecorView().getWindowSystemUiVisibility();

        setContentView(contentView);

        getContentView().setSystemUiVisibility(currentVisibility);
        getContentView().setOnSystemUiVisibilityChangeListener(
                new SystemUiVisibilityListener(this, currentVisibility));

        DisplayInfo displayInfo = DisplaySizeHelper.getDisplayInfo(activity);
        setWindowLayoutMode(displayInfo.getWidth(), displayInfo.getHeight());
        setWidth(displayInfo.getWidth());
        setHeight(displayInfo.getHeight());
        showAtLocation((View) activity.findViewById(android.R.id.content),
                displayInfo.getGravity(), displayInfo.getX(), displayInfo.getY());
        // Focusability is changed after the window is shown, and PopupWindow applies such a change
        // to a showing window only through update(), which is why update() follows.
        setFocusable(true);

        update();
    }
}
