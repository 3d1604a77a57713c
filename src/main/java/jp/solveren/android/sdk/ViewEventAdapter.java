/*
 * Forwards the four dialog lifecycle callbacks of NicoNico2.ControlListener to the owner's
 * eventListener: opening, opened, closing and closed map to the will-show, did-show, will-hide and
 * did-hide calls.
 */
package jp.solveren.android.sdk;

import jp.solveren.android.sdk.async.NicoNico2;

/**
 * Passes the opening and closing of the SDK's screens on to the event listener NicoNico holds.
 */
final class ViewEventAdapter implements NicoNico2.ControlListener {
    final NicoNico owner;

    ViewEventAdapter(NicoNico owner) {
        this.owner = owner;
    }

    @Override
    public final void onDialogOpening() {
        // The listener is read into a local once per call, so the null check and the call use the
        // same reference; with no listener set, the event is dropped.
        NicoNicoEventListener listener = owner.eventListener;
        if (listener != null) {
            listener.niconicoWillShowView();
        }
    }

    @Override
    public final void onDialogOpened() {
        NicoNicoEventListener listener = owner.eventListener;
        if (listener != null) {
            listener.niconicoDidShowView();
        }
    }

    @Override
    public final void onDialogClosing() {
        NicoNicoEventListener listener = owner.eventListener;
        if (listener != null) {
            listener.niconicoWillHideView();
        }
    }

    @Override
    public final void onDialogClosed() {
        NicoNicoEventListener listener = owner.eventListener;
        if (listener != null) {
            listener.niconicoDidHideView();
        }
    }
}
