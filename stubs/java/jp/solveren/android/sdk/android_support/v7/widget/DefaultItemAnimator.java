/*
 * Stand-in for the SDK's renamed copy of the support library's DefaultItemAnimator
 * (android_support.v7.widget.DefaultItemAnimator): the served com.android.support:recyclerview-v7
 * DefaultItemAnimator does the work.
 */
package jp.solveren.android.sdk.android_support.v7.widget;

public class DefaultItemAnimator extends android.support.v7.widget.DefaultItemAnimator {
}
