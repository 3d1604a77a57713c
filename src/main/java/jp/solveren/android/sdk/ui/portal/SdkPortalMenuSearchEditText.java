/*
 * Wraps a search text field and a clear button, and reports search actions to a single
 * SearchListener. The touch, editor-action and clear-button handlers are created in the
 * constructor with a reference to this view. They read its listener field when events arrive, so a
 * listener registered later is still used. showSearch and hideSearch switch focusability and the
 * soft keyboard together.
 */
package jp.solveren.android.sdk.ui.portal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import jp.solveren.android.sdk.R;

public class SdkPortalMenuSearchEditText extends FrameLayout {
    private final InputMethodManager inputMethodManager;
    private final EditText searchField;
    /**
     * Package-visible so the helper listeners can read it; it may be null, and the touch and
     * editor-action handlers check for null before notifying.
     */
    SearchListener listener;

    public SdkPortalMenuSearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.niconico_sdk_prefix_portal_menu_searchedittext, this);

        this.inputMethodManager = (InputMethodManager) getContext().getSystemService(Context
                .INPUT_METHOD_SERVICE);
        this.searchField = (EditText) findViewById(R
                .id.niconico_sdk_prefix_portal_menu_searchedittext_edittext);

        searchField.setOnTouchListener(new SearchTouchListener(this));
        searchField.setOnEditorActionListener(new SearchEditorActionListener(this));

        findViewById(R.id.niconico_sdk_prefix_portal_menu_searchedittext_clear)
                .setOnClickListener(new SearchEditTextClickListener(this));
    }

    /**
     * 検索窓を開くメソッド 必要なViewへのフォーカス管理やIMEの表示を行う
     */
    public final void showSearch() {
        // setFocusable(false) in hideSearch also clears focusable-in-touch-mode, so both must be
        // turned back on before requestFocus can succeed.
        searchField.setFocusableInTouchMode(true);
        searchField.setFocusable(true);
        searchField.requestFocus();
        // Flag 0 is an explicit show request, not an implicit-only one.
        inputMethodManager.showSoftInput(searchField, 0);
    }

    /**
     * 検索窓を閉じるメソッド
     * 入力内容の消去、必要なViewのフォーカス管理やIMEの非表示を行う
     */
    public final void hideSearch() {
        // Clearing the text first means the field is empty whenever the search is reopened.
        searchField.setText("");
        searchField.setFocusable(false);
        searchField.clearFocus();
        // Uses this view's window token, which is the same window as the field's.
        inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    /**
     * Searchアクションに応答するリスナーを登録するときに利用するメソッド
     */
    public void setOnSearchEditTextListener(SearchListener listener) {
        this.listener = listener;
    }

    /**
     * 検索窓に対するアクション結果を待ち受けるListener
     */
    public interface SearchListener {
        /**
         * 検索窓が選択されたことを通知するリスナー
         */
        void onSearchFocused();

        /**
         * 検索窓のクリアボタンがクリックされた時に通知されるリスナー
         */
        void onSearchCleared();

        /**
         * 検索が実行され確定したことを通知するリスナー
         */
        void onSearchSubmitted(String keyword);
    }
}
