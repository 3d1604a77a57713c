/*
 * Starts another app from the SDK. It either opens the app for a fixed package, or sends a watch
 * URI pinned to that package. If either attempt throws, both fall back to openMarket, which shows
 * the store details page for the same package and swallows its own failures.
 */
package jp.solveren.android.sdk.ui.portal.launcher;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 他アプリを起動するクラス
 *
 */
public final class AppLauncher {

    /**
     * ニコニコアプリを起動する
     *
     * @param context
     *            Context
     */
    public static void launchApp(Context context) {
        try {
            // If the package is not installed, the launch intent is null and starting it fails, so
            // control lands in the catch and the store page opens instead.
            context.startActivity(context.getPackageManager().getLaunchIntentForPackage(
                    "jp.solveren.android"));
        } catch (Exception e) {
            openMarket(context);
        }
    }

    /**
     * 動画再生画面を起動する
     *
     * @param context
     *            Context
     * @param movieThreadId
     *            動画ID
     */
    public static void launchWatchPage(Context context, String movieThreadId) {
        try {
            Intent intent = new Intent();
            intent.setPackage("jp.solveren.android");
            // The id is appended as given, without escaping.
            intent.setData(Uri.parse("nico://watch/" + movieThreadId));
            // Because the intent is pinned to one package, a missing package makes this throw,
            // which leads to the store fallback.
            context.startActivity(intent);
        } catch (Exception e) {
            openMarket(context);
        }
    }

    /**
     * 遷移先にマーケットアプリを起動する
     *
     * @param context
     *            Context
     */
    private static void openMarket(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                + "jp.solveren.android"));
        try {
            // A failure here, such as no app that can handle market URIs, is dropped and the user
            // stays where they were.
            context.startActivity(intent);
        } catch (Exception ex) {
            // ignore
        }
    }
}
