package jp.solveren.android.sdk;

/**
 * SDKの子ビュー (the live menu panel shown over the game while publishing).
 */
public final class NicoNicoView {

    /**
     * Only the SDK creates these. The view holds no state, so listeners can only compare identity.
     */
    NicoNicoView() {
    }
}
