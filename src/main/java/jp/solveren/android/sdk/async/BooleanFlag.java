/*
 * Immutable wrapper for one boolean that only this package can create or read.
 */
package jp.solveren.android.sdk.async;

/**
 * 真偽値の値のみを保持する不変クラス
 */
public final class BooleanFlag {

    private final boolean value;

    BooleanFlag(final boolean value) {
        this.value = value;
    }

    final boolean getValue() {
        return value;
    }
}
