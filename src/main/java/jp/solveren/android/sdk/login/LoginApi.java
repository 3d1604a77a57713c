/*
 * Declares the login contract: credentials go in, and a SessionInfo comes out or a checked
 * exception chosen from the error code in the server's reply is thrown. Besides ApiErrorException,
 * NetworkException and ResponseException, the numbered LoginError exceptions and
 * CommonLoginErrorException stand for specific codes, and ApiException is declared as well.
 * Callers must handle or propagate each one, so adding an exception here changes every
 * implementation's throws clause and every call site.
 */
package jp.solveren.android.sdk.login;

import jp.solveren.android.sdk.internal.api.common.exception.ApiErrorException;
import jp.solveren.android.sdk.internal.core.exception.general.NetworkException;
import jp.solveren.android.sdk.internal.core.exception.general.ResponseException;
import jp.solveren.android.sdk.internal.api.login.exception.CommonLoginErrorException;
import jp.solveren.android.sdk.internal.api.login.exception.LoginError1Exception;
import jp.solveren.android.sdk.internal.api.login.exception.LoginError2Exception;
import jp.solveren.android.sdk.internal.api.login.exception.LoginError31Exception;
import jp.solveren.android.sdk.internal.api.login.exception.LoginError3Exception;
import jp.solveren.android.sdk.internal.api.login.exception.LoginError4Exception;
import jp.solveren.android.sdk.internal.api.login.exception.LoginError5Exception;
import jp.solveren.android.sdk.internal.api.login.exception.LoginError6Exception;
import jp.solveren.android.sdk.internal.api.login.exception.LoginError7Exception;
import jp.solveren.android.sdk.network.ApiException;

public interface LoginApi {

    /**
     * ログイン処理を行います。
     * 
     * @param mailTel メールアドレスまたは電話番号
     * @param password パスワード
     * @return セッション情報
     * @throws ApiErrorException エラーコード0が返された場合
     * @throws NetworkException 応答が不正な場合
     * @throws ResponseException 未知のエラーコードが返された場合
     */
    SessionInfo login(String mailTel, String password) throws ApiErrorException, NetworkException, ResponseException,
            LoginError6Exception, LoginError3Exception, LoginError31Exception, LoginError2Exception,
            LoginError1Exception, LoginError7Exception, LoginError4Exception, LoginError5Exception,
            CommonLoginErrorException,
            ApiException;
}
