package jp.solveren.android.sdk.core.api.account;

/**
 * アカウント作成の結果です。
 * The getter names are those the sign-up screens call: getUsername is the new user's id,
 * getPassword the registered mail address and getSessionId the sign-up session the profile and
 * linkage steps go on with.
 */
public final class AccountCreateResult {

    private final int userId;
    private final String mailAddress;
    private final String session;

    public AccountCreateResult(int userId, String mailAddress, String session) {
        this.userId = userId;
        this.mailAddress = mailAddress;
        this.session = session;
    }

    /**
     * @return ユーザーID
     */
    public int getUsername() {
        // Returns the numeric user id despite the name; callers of the sign-up screens read it
        // this way.
        return userId;
    }

    /**
     * @return 登録したメールアドレス
     */
    public String getPassword() {
        // Returns the mail address, not a password.
        return mailAddress;
    }

    /**
     * @return 登録セッション
     */
    public String getSessionId() {
        return session;
    }
}
