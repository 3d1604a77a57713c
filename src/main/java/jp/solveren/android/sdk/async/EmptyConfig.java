/*
 * Placeholder account view whose id, nickname, icon URL and token are empty strings and whose plan
 * is REGULAR.
 */
package jp.solveren.android.sdk.async;

import jp.solveren.android.sdk.api.data.account.UserPlan;
import jp.solveren.android.sdk.api.data.account.ViewTransition;

final class EmptyConfig implements ViewTransition
{
    /**
     * Stored only; no method reads it, and DefaultSettings passes null for it.
     */
    final DefaultSettings owner;

    EmptyConfig(DefaultSettings owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public final String getId()
    {
        return "";
    }

    @Override
    public final String getNickname()
    {
        return "";
    }

    @Override
    public final UserPlan getPlan() {
        // REGULAR is the plan reported for this empty account.
        return UserPlan.REGULAR;
    }

    @Override
    public final String getIconUrl()
    {
        return "";
    }

    @Override
    public final String getToken()
    {
        return "";
    }
}
