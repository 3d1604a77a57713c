package jp.solveren.android.sdk;

import android.graphics.Rect;

import jp.solveren.android.sdk.async.NicoNico2;

/**
 * Passes the showing and hiding of the live menu panel on to the event listener NicoNico holds:
 * expand when the panel starts to appear, show once it is up, hide when it starts to go, collapse
 * once it is gone.
 */
final class ChildViewEventAdapter implements NicoNico2.DisplayListener {
    final NicoNico owner;
    /**
     * One view object is passed to both will-show and did-show for every appearance, so listeners
     * can only compare it by identity.
     */
    final NicoNicoView menuView = new NicoNicoView();

    ChildViewEventAdapter(NicoNico owner) {
        this.owner = owner;
    }

    @Override
    public final void expand() {
        // The listener is read once into a local, so one cleared between the check and the call is
        // not used.
        NicoNicoEventListener listener = owner.eventListener;
        if (listener != null) {
            listener.niconicoWillShowChildView(menuView);
        }
    }

    @Override
    public final void show(Rect displayRect) {
        // The panel's display rect is dropped; listeners get only the shared view.
        NicoNicoEventListener listener = owner.eventListener;
        if (listener != null) {
            listener.niconicoDidShowChildView(menuView);
        }
    }

    @Override
    public final void hide(Rect displayRect) {
        NicoNicoEventListener listener = owner.eventListener;
        if (listener != null) {
            listener.niconicoWillHideChildView();
        }
    }

    @Override
    public final void collapse() {
        NicoNicoEventListener listener = owner.eventListener;
        if (listener != null) {
            listener.niconicoDidHideChildView();
        }
    }
}
