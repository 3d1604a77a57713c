/*
 * Declares one refresh callback with no arguments and no result.
 */
package jp.solveren.android.sdk.ui;

interface StateListener {

    void onRefresh();
}
