/*
 * Stand-in for the SDK's DefaultItemAnimator under its shortened name (android_support.v7.widget.c).
 */
package jp.solveren.android.sdk.android_support.v7.widget;

public class c extends DefaultItemAnimator {
}
