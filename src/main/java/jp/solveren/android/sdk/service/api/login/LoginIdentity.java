/*
 * Immutable holder for the user's icon URL; LoginRequestImpl fills it from the iconUrl field,
 * which optString turns into an empty string when absent.
 */
package jp.solveren.android.sdk.service.api.login;

/**
 * ログイン中のユーザーのアイコン。
 */
public final class LoginIdentity {
    private final String identifier;

    /**
     * @param identifier アイコンのURL
     */
    public LoginIdentity(String identifier) {
        this.identifier = identifier;
    }

    /**
     * @return アイコンのURL
     */
    public String getIdentifier() {
        return identifier;
    }
}
