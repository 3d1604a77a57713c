/*
 * Declares one query, isAvailable(), for implementers to report availability.
 */
package jp.solveren.android.sdk.ui.state;

public interface Checkable {

    /**
     * 機能が利用可能かどうかを返します。
     *
     * @return 機能が利用可能かどうか
     */
    boolean isAvailable();

}
