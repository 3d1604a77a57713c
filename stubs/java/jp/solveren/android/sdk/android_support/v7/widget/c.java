package jp.solveren.android.sdk.android_support.v7.widget;

/**
 * Stand-in for the SDK's DefaultItemAnimator under its shortened name (android_support.v7.widget.c).
 */
public class c extends DefaultItemAnimator {
}
