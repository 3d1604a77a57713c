/*
 * Click listener that asks a ClickGuard first and, only when the guard allows it, passes the
 * clicked view to the subclass's addChildView.
 */
package jp.solveren.android.sdk.ui;

import android.view.View;

/**
 * ガードが許可した場合にのみクリックを処理するリスナーです。
 */
public abstract class GuardedClickListener implements View.OnClickListener {

    private final ClickGuard clickGuard;

    public GuardedClickListener(ClickGuard clickGuard) {
        this.clickGuard = clickGuard;
    }

    protected abstract void addChildView(View view);

    @Override
    public final void onClick(View view) {
        // When the guard refuses, the click is dropped without any callback.
        if (clickGuard.isClickAllowed()) {
            addChildView(view);
        }
    }

    public interface ClickGuard {

        boolean isClickAllowed();
    }
}
