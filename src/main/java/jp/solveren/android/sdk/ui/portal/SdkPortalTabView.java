/*
 * Two-tab bar made of two SdkPortalTabButtonView children. Click handlers created in the
 * constructor hold this view and read its onTabClickListener field when clicked. Selection lives
 * only in the buttons' selected flags.
 */
package jp.solveren.android.sdk.ui.portal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import jp.solveren.android.sdk.R;

public class SdkPortalTabView extends FrameLayout {
    /**
     * Package-visible so the tab click handlers can reach it; it may be null.
     */
    OnTabClickListener onTabClickListener;

    private SdkPortalTabButtonView leftTab;
    private SdkPortalTabButtonView rightTab;

    public SdkPortalTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.niconico_sdk_prefix_portal_tabview, this);

        this.leftTab = (SdkPortalTabButtonView) findViewById(R.id.niconico_sdk_prefix_portal_tabview_l);
        leftTab.setOnClickListener(new FirstTabClickListener(this));

        this.rightTab = (SdkPortalTabButtonView) findViewById(R.id.niconico_sdk_prefix_portal_tabview_r);
        rightTab.setOnClickListener(new SecondTabClickListener(this));
    }

    /**
     * 2つのタブのタイトルを設定するメソッド。このメソッドで指定された値がタブ内に表示される。
     * 
     * @param leftTitle 左側のタブに指定されるタイトル
     * @param rightTitle 右側のタブに指定されるタイトル
     */
    public final void setTabTitles(int leftTitle, int rightTitle) {
        this.leftTab.setTitle(leftTitle);
        this.rightTab.setTitle(rightTitle);
    }

    /**
     * Viewに現在表示されているTabの種類を取得するメソッド
     * 
     * @return 選択中のタブのTabType
     */
    public int getSelectedTab() {
        // Only the left flag is read, so RIGHT is reported both when the right tab is selected and
        // when neither tab is.
        return leftTab.isSelected() ? TabType.LEFT : TabType.RIGHT;
    }

    /**
     * タブのクリックイベントに応答するリスナーを登録するときに利用するメソッド
     * 
     * @param listener クリックイベントに応答するリスナー
     */
    public void setOnTabClickListener(OnTabClickListener listener) {
        this.onTabClickListener = listener;
    }

    /**
     * 選択中のタブを設定する<br />
     * もしstateで指定されたタブが既に選択されていたら、何もしない。
     * 
     * @param state 選択するタブ
     */
    public void setSelectedTab(int state) {
        // A state value that is neither LEFT nor RIGHT passes this check and deselects both
        // buttons, after which getSelectedTab reports RIGHT.
        if (((state == TabType.LEFT) && leftTab.isSelected())
                || ((state == TabType.RIGHT) && rightTab.isSelected())) {
            // 今選択しているTabと同じTabを選択しようとしているので何もしない
            return;
        }
        // Both buttons are set from the one state, so afterwards at most one is selected. For
        // example, with RIGHT selected, setSelectedTab(LEFT) selects the left tab and deselects
        // the right.
        leftTab.setSelected(state == TabType.LEFT);
        rightTab.setSelected(state == TabType.RIGHT);
    }

    /**
     * タブのクリックイベントの結果を待ち受けるListener
     */
    public interface OnTabClickListener {
        /**
         * @param tabType 選択されたタブのTabType
         */
        void onTabClick(int tabType);
    }
}
