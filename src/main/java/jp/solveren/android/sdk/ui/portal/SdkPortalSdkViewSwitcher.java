/*
 * Switches between two child views with directional slides: the first view enters from the left
 * and the second from the right. Each show method acts only when its target is the ViewSwitcher's
 * next, currently hidden, view. It then notifies the target if it implements SelectableView,
 * notifies the change listener, sets the slide animations and calls showNext. toggleView picks
 * whichever child is hidden, and set1stView and set2ndView replace children by index.
 */
package jp.solveren.android.sdk.ui.portal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewSwitcher;

import jp.solveren.android.sdk.ui.animation.SlideAnimations;

public class SdkPortalSdkViewSwitcher extends ViewSwitcher {
    private ViewChangeListener changeListener;

    public SdkPortalSdkViewSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 1番目のViewを表示するメソッド。アニメーションの生成から行う。
     * 
     * @return 2番目のViewを表示していたならtrue,表示していないならfalse
     */
    public final boolean showFirstView() {
        View one = get1stView();
        // getNextView returns the child that is not displayed, so equality means the second view
        // is showing. If the first view is already visible, nothing happens and false is returned.
        if (one == getNextView()) {
            if (one instanceof SelectableView) {
                ((SelectableView) one).onSelected();
            }
            // Notification happens before showNext, so listeners run while the old view is still
            // displayed.
            if (changeListener != null) {
                changeListener.onFirstViewShown();
            }
            // Animations are set on every call because the slide direction depends on which view
            // is entering. With two children, showNext simply swaps them.
            setInAnimation(SlideAnimations.slideInFromLeft());
            setOutAnimation(SlideAnimations.slideOutToRight());
            showNext();
            return true;
        }
        return false;
    }

    /**
     * 2番目のViewを表示するメソッド。アニメーションの生成から行う。
     * 
     * @return 1番目のViewを表示していたならtrue,表示していないならfalse
     */
    public final boolean showSecondView() {
        View two = get2ndView();
        if (two == getNextView()) {
            if (two instanceof SelectableView) {
                ((SelectableView) two).onSelected();
            }
            if (changeListener != null) {
                changeListener.onSecondViewShown();
            }
            setInAnimation(SlideAnimations.slideInFromRight());
            setOutAnimation(SlideAnimations.slideOutToLeft());
            showNext();
            return true;
        }
        return false;
    }

    /**
     * 表示を切り替えるメソッド。1番目のViewを表示していたら2番目のViewを表示し、それ以外は1番目のViewを表示する。
     */
    public final void toggleView() {
        // With two children exactly one is hidden, so this always switches to the hidden view.
        if (getNextView() == get1stView()) {
            showFirstView();
        } else {
            showSecondView();
        }
    }

    /**
     * 1番目のViewを取得するメソッド。<br/>
     * 
     * @return ViewSwitcherが子Viewを持っているなら最初に追加された子View。 持っていないなら`null`
     */
    public View get1stView() {
        return (getChildCount() > 0) ? getChildAt(0) : null;
    }

    /**
     * 2番目のViewを取得するメソッド。
     * 
     * @return ViewSwitcherが2番目の子Viewを持っているなら2つ目の子View。 持っていないなら`null`
     */
    public View get2ndView() {
        return (getChildCount() > 1) ? getChildAt(1) : null;
    }

    /**
     * 1番目のViewをセットするメソッド。 2つのViewにそれぞれ自身の子View型をセットしたい場合に利用する。
     * 
     * @param view 該当のView
     */
    public void set1stView(View view) {
        // getChildAt returns null for a missing index, so on an empty switcher the view is just
        // added. Removing first keeps the count at two or fewer, which ViewSwitcher enforces in
        // addView.
        if (getChildAt(0) != null) {
            removeViewAt(0);
        }
        addView(view, 0);
    }

    /**
     * 2番目のViewをセットするメソッド。
     * 
     * @param view 該当のView
     */
    public void set2ndView(View view) {
        if (getChildAt(1) != null) {
            removeViewAt(1);
        }
        // Call set1stView first: on an empty switcher, index 1 is past the child count and
        // ViewGroup throws IndexOutOfBoundsException.
        addView(view, 1);
    }

    /**
     * Viewが切り替わった際に行う処理を登録するためのメソッド。 リスナーで行う処理はViewが選択されたことを表示するなどである。
     * 
     * @param changeListener 該当のリスナー。nullでリスナーを削除する
     */
    public void setOnChangeViewListener(ViewChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * ViewSwitcherの子Viewを選択状態にするときに利用するインターフェース。
     */
    public interface SelectableView {
        /**
         * Viewが選択状態になった時に呼び出されるメソッド。
         */
        void onSelected();
    }

    /**
     * ViewSwitcherの表示の切り替えを認識するリスナー。
     */
    public interface ViewChangeListener {
        /**
         * 1つ目のViewを表示した時に呼び出されるリスナー。
         */
        void onFirstViewShown();

        /**
         * 2つ目のViewを表示した時に呼び出されるリスナー。
         */
        void onSecondViewShown();
    }
}
