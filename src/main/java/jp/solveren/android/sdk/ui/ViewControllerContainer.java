/*
 * Hosts a stack of screens inside a ViewAnimator below a shared SdkHeaderView, and moves through
 * it by pushing, popping, jumping back to a tagged screen, or replacing the whole stack. Each move
 * hides the soft keyboard and sets slide animations. It then attaches listeners that forward show
 * and hide events to the screens, changes the displayed child and trims children. Finally it
 * refreshes the header with the new screen and whether more than one child remains. Subclasses
 * supply the first screen through createContentView, and showContentView adds it. Closing only
 * records a flag and notifies an OnCloseViewListener set by the owner.
 */
package jp.solveren.android.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ViewAnimator;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.network.ServiceProvider;
import jp.solveren.android.sdk.infrastructure.Logger;
import jp.solveren.android.sdk.ui.animation.SlideAnimations;
import jp.solveren.android.sdk.ui.header.SdkHeaderView;
import jp.solveren.android.sdk.ui.state.Checkable;

public abstract class ViewControllerContainer extends FrameLayout {

    /**
     * Notified on every call to close(); the container itself removes no views when closing.
     */
    public interface OnCloseViewListener {
        void onClose();
    }

    private static final String TAG = ViewControllerContainer.class.getSimpleName();

    /**
     * Holds the screens in child order, with index 0 at the bottom; the push, pop and jump methods
     * rely on the displayed child being the last one.
     */
    private final ViewAnimator viewAnimator;

    private final SdkHeaderView headerView;

    private final Activity activity;

    private final ServiceProvider sdkContext;

    private final Handler appHandler;

    private final ViewControllerFactory viewControllerFactory;

    /**
     * Given at construction and only reported back by canClose(); the four-argument constructor
     * passes false.
     */
    private final boolean canClose;

    private OnCloseViewListener closeListener;

    /**
     * Set by close() and never cleared, so isClosed stays true after the first close.
     */
    private boolean closed = false;

    /**
     * When false, a back press on the last remaining screen does nothing instead of closing.
     */
    private boolean backToCloseEnabled = true;

    public ViewControllerContainer(Activity activity, ServiceProvider sdkContext, Handler appHandler, ViewControllerFactory viewControllerFactory) {
        this(activity, sdkContext, appHandler, viewControllerFactory, false);
    }

    public ViewControllerContainer(Activity activity, ServiceProvider sdkContext, Handler appHandler, ViewControllerFactory viewControllerFactory, boolean canClose) {
        super(activity);

        // Inflation must come first, because the animator and header looked up below come from
        // this layout and the final fields depend on them.
        inflate(activity, R.layout.niconico_sdk_prefix_dialogview_manager, this);

        this.activity = activity;
        this.sdkContext = sdkContext;
        this.appHandler = appHandler;
        this.viewControllerFactory = viewControllerFactory;
        this.canClose = canClose;

        viewAnimator = (ViewAnimator) findViewById(R.id.niconico_sdk_prefix_dialog_view_manager_viewanimator);

        headerView = (SdkHeaderView) findViewById(R.id.niconico_sdk_prefix_dialog_view_manager_header);
        // The header listeners keep this container and query it at click time, so they act on
        // whichever screen is current then.
        headerView.setBackButtonListener(new HeaderBackClickListener(this));
        headerView.setCloseButtonListener(new HeaderCloseClickListener(this));
        headerView.setReloadButtonListener(new HeaderReloadClickListener(this));
    }

    public void setOnCloseViewListener(OnCloseViewListener listener) {
        closeListener = listener;
    }

    /**
     * Unwraps a BaseView to the view it reports as current, and checks a plain view as it is.
     * Returns null when the result is not a HeaderButtonView, including for a null child, since
     * instanceof is false for null.
     */
    private static HeaderButtonView asViewController(View child) {
        View contentView = child;

        if (child instanceof BaseView) {
            BaseView baseView = (BaseView) child;
            contentView = baseView.getCurrentView();
        }

        if (contentView instanceof HeaderButtonView) {
            return (HeaderButtonView) contentView;
        } else {
            return null;
        }
    }

    /**
     * ソフトキーボードを隠します。
     */
    void hideSoftKeyboard() {
        // Returns early when there is no animator or context; the animator's window token picks
        // the window whose keyboard is hidden.
        if (viewAnimator == null || getContext() == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(viewAnimator.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * @return 戻り先の画面が存在するか否か。
     */
    private boolean hasPreviousView() {
        // True with two or more screens; a single screen means there is nothing to go back to.
        return viewAnimator.getChildCount() > 1;
    }

    /**
     * Must run after the in and out animations are set, because the listeners attach to those
     * animation objects, and before showNext, while getCurrentShowingView still returns the
     * outgoing screen.
     */
    private void setNextAnimation(View nextView) {
        HeaderButtonView currentView = getCurrentShowingView();
        HeaderButtonView nextController = asViewController(nextView);

        if (nextController != null && viewAnimator.getInAnimation() != null) {
            viewAnimator.getInAnimation().setAnimationListener(new NextInAnimationListener(this, nextController));
        }
        if (currentView != null && viewAnimator.getOutAnimation() != null) {
            viewAnimator.getOutAnimation().setAnimationListener(new NextOutAnimationListener(this, currentView));
        }
    }

    /**
     * Same ordering as setNextAnimation, but the incoming screen is the one at index, which may be
     * several steps below the displayed one.
     */
    private void setPrevAnimation(int index) {
        HeaderButtonView currentView = getCurrentShowingView();
        HeaderButtonView prevController = asViewController(viewAnimator.getChildAt(index));

        if (prevController != null && viewAnimator.getInAnimation() != null) {
            viewAnimator.getInAnimation().setAnimationListener(new JumpInAnimationListener(this, prevController));
        }
        if (currentView != null && viewAnimator.getOutAnimation() != null) {
            viewAnimator.getOutAnimation().setAnimationListener(new JumpOutAnimationListener(this, currentView));
        }
    }

    /**
     * 画面を閉じます。
     */
    public final void close() {
        // The flag is set before the listener runs, so a listener that checks isClosed already
        // sees true.
        closed = true;
        hideSoftKeyboard();
        if (closeListener != null) {
            closeListener.onClose();
        }
    }

    /**
     * 遷移します。
     * @param view 遷移先のビュー
     */
    public final void pushView(View view) {
        hideSoftKeyboard();
        // The view is appended at the end, and showNext advances one index, so the new view is the
        // one shown only when the displayed child was the last.
        viewAnimator.addView(view);

        viewAnimator.setInAnimation(SlideAnimations.slideInFromRight());
        viewAnimator.setOutAnimation(SlideAnimations.slideOutToLeft());
        setNextAnimation(view);
        viewAnimator.showNext();
        // The second argument tells the header whether a previous screen exists; after a push onto
        // an empty animator it is false, otherwise true.
        headerView.applyOptions(getCurrentShowingView(), viewAnimator.getChildCount() > 1);
    }

    /**
     * 指定されたタグに遷移します.
     * @param tagName 遷移先のタグ名
     * @return 遷移可能なタグが存在しているか
     */
    public final boolean jumpToTag(String tagName) {
        // With a single screen this returns false, even if that screen's own tag matches.
        if (!hasPreviousView()) {
            Logger.w(TAG, "jumpToPrev failed. could not get the index of current view.");
            return false;
        }

        if (tagName == null || tagName.isEmpty()) {
            return false;
        }

        int prevIndex = -1;
        // Searches from the displayed screen down to the bottom, so the nearest match wins and
        // screens above the displayed one are never checked. Only BaseView children with a
        // non-null tag equal to tagName count.
        for (int index = viewAnimator.getDisplayedChild();index >= 0;index--) {
            View childView = viewAnimator.getChildAt(index);

            if (childView instanceof BaseView && ((BaseView) childView).getTagName() != null && ((BaseView) childView).getTagName().equals(tagName)) {
                prevIndex = index;
                break;
            }
        }

        if (prevIndex < 0) {
            return false;
        }

        hideSoftKeyboard();

        viewAnimator.setInAnimation(SlideAnimations.slideInFromLeft());
        viewAnimator.setOutAnimation(SlideAnimations.slideOutToRight());
        setPrevAnimation(prevIndex);
        // The target is displayed before the views above it are removed, so the displayed index
        // never points past the remaining children.
        viewAnimator.setDisplayedChild(prevIndex);
        // Drops every screen above the target; for example, four children with the target at index
        // 1 remove two views from index 2, leaving indices 0 and 1.
        viewAnimator.removeViews(prevIndex + 1, viewAnimator.getChildCount() - (prevIndex + 1));

        headerView.applyOptions(getCurrentShowingView(), viewAnimator.getChildCount() > 1);

        return true;
    }

    /**
     * Pushes with the forward slide, then removes every earlier child so the new view is the only
     * screen. For example, stack A, B plus C puts C at index 2, and the loop removes index 1 then
     * index 0.
     */
    public final void replaceWithView(View view) {
        hideSoftKeyboard();
        this.pushView(view);
        int index = viewAnimator.indexOfChild(view);
        while (index - 1 >= 0) {
            viewAnimator.removeViewAt(index - 1);
            index--;
        }
        // Applied again because the removals changed the child count, so the header now sees no
        // previous screen.
        headerView.applyOptions(getCurrentShowingView(), viewAnimator.getChildCount() > 1);
    }

    public final boolean isClosed() {
        return closed;
    }

    /**
     * Supplies the first screen when showContentView runs.
     */
    protected abstract View createContentView();

    /**
     * 遷移画面に変更します。
     * @param view 遷移先のビュー
     */
    public final void pushAndReplace(View view) {
        hideSoftKeyboard();
        viewAnimator.addView(view);

        // Unlike replaceWithView, this slides in the backward direction while still attaching the
        // Next listeners; afterwards only the new view remains.
        viewAnimator.setInAnimation(SlideAnimations.slideInFromLeft());
        viewAnimator.setOutAnimation(SlideAnimations.slideOutToRight());
        setNextAnimation(view);
        viewAnimator.showNext();

        int index = viewAnimator.indexOfChild(view);
        while (index - 1 >= 0) {
            viewAnimator.removeViewAt(index - 1);
            index--;
        }
        headerView.applyOptions(getCurrentShowingView(), viewAnimator.getChildCount() > 1);
    }

    protected final void showContentView() {
        // Adds the subclass's screen with no animation and no show listeners, then refreshes the
        // header.
        View contentView = createContentView();
        viewAnimator.addView(contentView);
        headerView.applyOptions(getCurrentShowingView(), viewAnimator.getChildCount() > 1);
    }

    /**
     * 直前の画面に戻ります。
     */
    public final boolean popView() {
        // With one screen this logs a warning and returns false, leaving that screen in place.
        if (!hasPreviousView()) {
            Logger.w(TAG, "jumpToPrev failed. could not get the index of current view.");
            return false;
        }

        hideSoftKeyboard();
        // The outgoing screen is captured before showPrevious changes the displayed child, so the
        // right view is removed afterwards.
        View oldView = viewAnimator.getCurrentView();

        viewAnimator.setInAnimation(SlideAnimations.slideInFromLeft());
        viewAnimator.setOutAnimation(SlideAnimations.slideOutToRight());

        HeaderButtonView currentView = getCurrentShowingView();
        // The screen just below the displayed one is about to be shown and gets the show listener.
        HeaderButtonView nextController = asViewController(viewAnimator.getChildAt(viewAnimator.getDisplayedChild() - 1));
        if (nextController != null && viewAnimator.getInAnimation() != null) {
            viewAnimator.getInAnimation().setAnimationListener(new PreviousInAnimationListener(this, nextController));
        }
        if (currentView != null && viewAnimator.getOutAnimation() != null) {
            viewAnimator.getOutAnimation().setAnimationListener(new PreviousOutAnimationListener(this, currentView));
        }

        viewAnimator.showPrevious();
        // Removing the old screen keeps the displayed child last, so a popped screen is discarded
        // rather than kept for a forward move.
        viewAnimator.removeView(oldView);

        headerView.applyOptions(getCurrentShowingView(), viewAnimator.getChildCount() > 1);

        return true;
    }

    /**
     * 戻り先の画面が存在すれば画面遷移で戻り、なければ画面を閉じます。
     */
    public final void onBackPressed() {
        hideSoftKeyboard();
        View currentView = getCurrentView();
        // A screen that is Checkable and reports isAvailable absorbs the back press. Both the raw
        // child and its unwrapped content are checked, the latter only when it is a different
        // object.
        if (currentView instanceof Checkable && ((Checkable) currentView).isAvailable()) {
            return;
        }

        HeaderButtonView currentShowingView = getCurrentShowingView();
        if (currentShowingView != currentView && currentShowingView instanceof Checkable && ((Checkable) currentShowingView).isAvailable()) {
            return;
        }

        // With more than one screen back pops. On the last screen it closes only when
        // backToCloseEnabled is true, preferring the BaseView's own closeView over close().
        if (viewAnimator.getChildCount() > 1) {
            this.popView();
        } else if (backToCloseEnabled) {
            if (currentView instanceof BaseView) {
                ((BaseView) currentView).closeView();
            } else {
                close();
            }
        }
    }

    protected final boolean canClose() {
        return canClose;
    }

    protected Activity getActivity() {
        return activity;
    }

    protected Handler getAppHandler() {
        return appHandler;
    }

    protected HeaderButtonView getCurrentShowingView() {
        // Unwrapped content of the displayed child, or null when that content is not a
        // HeaderButtonView.
        return asViewController(viewAnimator.getCurrentView());
    }

    /**
     * 現在表示中のViewコンポーネントを取得します。
     */
    protected View getCurrentView() {
        // The raw displayed child, which may be a BaseView wrapper rather than the content that
        // getCurrentShowingView returns.
        return viewAnimator.getCurrentView();
    }

    protected ServiceProvider getSdkContext() {
        return sdkContext;
    }

    /**
     * Names this container; jumpToTag matches the tag names of BaseView children, not this value.
     */
    public abstract String getTagName();

    protected ViewControllerFactory getViewControllerFactory() {
        return viewControllerFactory;
    }

    public void setBackToCloseEnabled(boolean enabled) {
        // Only onBackPressed on the last screen reads this; the header close button and close()
        // ignore it.
        this.backToCloseEnabled = enabled;
    }

    public void setHeaderCloseButtonEnabled(boolean enabled) {
        headerView.setCloseButtonEnabled(enabled);
    }
}
