package jp.solveren.android.sdk.core.api.account.linkage.request;

import jp.solveren.android.sdk.core.api.account.error.AccountRequestException;
import jp.solveren.android.sdk.core.api.exception.request.ResponseFormatException;
import jp.solveren.android.sdk.core.model.account.profile.AccountProfile;
import jp.solveren.android.sdk.internal.api.exception.http.ServerErrorException;
import jp.solveren.android.sdk.network.ApiException;

/**
 * 作成したアカウントにプロフィールを登録します。
 */
public interface AccountLinker {

    /**
     * @param profile プロフィール
     * @param session アカウント作成で得た登録セッション
     */
    AccountLinkResult link(AccountProfile profile, String session)
            throws ApiException, AccountRequestException, ResponseFormatException, ServerErrorException;
}
