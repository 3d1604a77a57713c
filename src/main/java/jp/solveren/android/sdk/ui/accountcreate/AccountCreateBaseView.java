/*
 * Provides the shared frame of the account-creation screens. It inflates a common layout into
 * itself and keeps the inner ViewGroup that subclasses fill with their own content. It hides the
 * soft keyboard when the screen starts showing or hiding, and when the scrolling area is touched.
 * Subclasses call getContentsRootView to inflate into, and applyCurrentStepStyle to highlight
 * their own step in the step indicator.
 */
package jp.solveren.android.sdk.ui.accountcreate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ScrollView;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.ui.HeaderButtonView;

/**
 * アカウント作成画面の各Viewの共通部分を定義したViewです。
 */
public abstract class AccountCreateBaseView extends HeaderButtonView {
    /**
     * Container inside the shared layout where subclasses inflate their own content; set once in
     * the constructor.
     */
    private final ViewGroup contentsRootView;
    /**
     * Package-visible so ContentsTouchListener can hide the keyboard through this same manager.
     */
    InputMethodManager inputMethodManager;

    /**
     * コンストラクタです。
     *
     * @param context コンテキスト。
     */
    public AccountCreateBaseView(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates with this view as root, so the returned view is this view itself and the later
        // lookups search its children.
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.niconico_sdk_prefix_accountcreateview, this);
        contentsRootView = (ViewGroup) view.findViewById(R.id.niconico_sdk_prefix_accountcreateview_contents_root);

        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        ScrollView allLayout = (ScrollView) view.findViewById(R.id.niconico_sdk_prefix_accountcreateview_all_layout);
        // Touches anywhere in the scroll area dismiss the keyboard, and the listener does not
        // consume them.
        allLayout.setOnTouchListener(new ContentsTouchListener(this));
    }

    @Override
    public void onShowStart() {
        // 文字入力用ソフトウェアキーボードを隠す
        inputMethodManager.hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 現在の登録状態を表す文字装飾を設定します。
     *
     * @param id id。
     */
    @SuppressWarnings("deprecation")
    protected final void applyCurrentStepStyle(int id) {
        // The id must name a Button inside this view's hierarchy; otherwise the cast fails, or the
        // lookup yields null and the next line throws.
        Button profileStep = (Button) findViewById(id);
        int paddingLeft = profileStep.getPaddingLeft();
        int paddingTop = profileStep.getPaddingTop();
        int paddingRight = profileStep.getPaddingRight();
        int paddingBottom = profileStep.getPaddingBottom();
        profileStep.setTextColor(getResources().getColor(R.color.niconico_sdk_prefix_white));
        // setBackground may replace the padding with the drawable's own padding, so the values
        // read above are restored on the next line.
        profileStep.setBackground(getResources().getDrawable(R.drawable.niconico_sdk_prefix_accountcreateview_current_step));
        profileStep.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    @Override
    public void onHideStart() {
        // 文字入力用ソフトウェアキーボードを隠す
        inputMethodManager.hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * コンテンツのVIewGroupを取得します。
     *
     * @return コンテンツのVIewGroup。
     */
    protected ViewGroup getContentsRootView() {
        return contentsRootView;
    }
}
