package jp.solveren.android.sdk.core.network.service;

import java.util.List;

import jp.solveren.android.sdk.api.data.account.UserPlan;
import jp.solveren.android.sdk.api.data.account.ViewTransition;
import jp.solveren.android.sdk.backend.core.state.DeviceStatus;
import jp.solveren.android.sdk.core.api.sns.twitter.OAuthToken;
import jp.solveren.android.sdk.core.network.settings.ConfirmAction;
import jp.solveren.android.sdk.internal.core.auth.AccessToken;
import jp.solveren.android.sdk.news.NewsItem;

/**
 * SDKの実行時の状態。
 */
public interface Clock {

    /**
     * @return ログインセッション
     */
    Session getSession();

    /**
     * @return 現在時刻 (ミリ秒)
     */
    long getCurrentTime();

    /**
     * @return 配信に使うデバイスの設定
     */
    DeviceStatus getDeviceStatus();

    /**
     * @return ログイン中のアカウント
     */
    Account getAccount();

    /**
     * @return 保存された認証情報
     */
    Credentials getCredentials();

    /**
     * @return ログイン中のユーザー情報
     */
    ViewTransition getViewTransition();

    /**
     * @param userInfo ログインしたユーザーの情報 (null after logout)
     */
    void setUserInfo(ViewTransition userInfo);

    /**
     * @return SDKのダイアログを表示中の場合true
     */
    boolean isDialogShowing();

    /**
     * @param showing SDKのダイアログを表示中の場合true
     */
    void setDialogShowing(boolean showing);

    /**
     * @return お知らせを確認済みの場合true
     */
    boolean isNewsChecked();

    /**
     * お知らせを確認済みにする。
     */
    void markNewsChecked();

    /**
     * @return SDKの画面の状態
     */
    ConfirmAction getConfirmAction();

    /**
     * @param confirmAction SDKの画面の状態
     */
    void setConfirmAction(ConfirmAction confirmAction);

    /**
     * SDKの画面が全て閉じられた時に呼び出される。
     */
    void onDialogsClosed();

    /**
     * @return 読み込み済みのお知らせ (null if not loaded yet)
     */
    List<NewsItem> getNews();

    /**
     * @param news 読み込んだお知らせ
     */
    void setNews(List<NewsItem> news);

    /**
     * @return hello リクエストの送信状態
     */
    ConfirmAction getSendStatus();

    /**
     * @param sendStatus hello リクエストの送信状態
     */
    void setSendStatus(ConfirmAction sendStatus);

    /**
     * @return Twitter連携のアクセストークンの保存先
     */
    TokenStore getTokenStore();

    /**
     * ログインセッション (the OAuth token in use).
     */
    interface Session {

        /**
         * Sent by RequestHeaders as the Authorization header; while it is null, requests carry no
         * such header.
         */
        AccessToken getAccessToken();

        /**
         * Replacing or clearing the token changes the header of every request built after this
         * call.
         */
        void setAccessToken(AccessToken accessToken);

        /**
         * @return 配信中の番組ID
         */
        String getProgramId();

        /**
         * @param programId 配信する番組ID
         */
        void setProgramId(String programId);

        /**
         * @return アプリ復帰時の再開設定
         */
        ResumeSettings getResumeSettings();
    }

    /**
     * アプリ復帰時 (activity resumed) に配信とキャプチャを再開するかどうか。
     */
    interface ResumeSettings {

        boolean isPublishingResumable();

        boolean isCaptureResumable();
    }

    /**
     * ログイン中のアカウント。
     */
    interface Account {

        boolean isLoggedIn();

        UserPlan getPlan();

        String getName();

        /**
         * ログアウトしてアカウントを消去する。
         */
        void clear();
    }

    /**
     * Twitter連携のアクセストークン; sharing to Twitter is enabled while one is kept.
     */
    interface TokenStore {

        OAuthToken load();

        void save(OAuthToken token);

        /**
         * Sharing is on while a token is kept, so save turns it on and disable turns it off.
         */
        boolean isEnabled();

        /**
         * Twitter連携を解除する (the token is removed).
         */
        void disable();
    }

    /**
     * 保存された認証情報 (login credentials).
     */
    interface Credentials {

        /**
         * This is separate from Account#clear, which logs out; this call drops only the saved
         * credentials.
         */
        void clear();
    }

}
