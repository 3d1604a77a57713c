package jp.solveren.android.sdk.api.data.account;

/**
 * ログイン中のユーザー情報です。
 */
public interface ViewTransition {

    /**
     * ユーザーIDを取得します。
     *
     * @return ユーザーID
     */
    String getId();

    /**
     * ニックネームを取得します。
     *
     * @return ニックネーム
     */
    String getNickname();

    /**
     * プランを取得します。
     *
     * @return プラン
     */
    UserPlan getPlan();

    /**
     * アイコンのURLを取得します。
     *
     * @return アイコンのURL
     */
    String getIconUrl();

    /**
     * トークンを取得します。
     *
     * @return トークン
     */
    String getToken();
}
