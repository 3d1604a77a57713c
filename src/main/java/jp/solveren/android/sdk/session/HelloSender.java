package jp.solveren.android.sdk.session;

import java.net.HttpCookie;
import java.util.Map;

import jp.solveren.android.sdk.core.api.exception.common.AuthenticationException;
import jp.solveren.android.sdk.internal.core.exception.general.NetworkException;
import jp.solveren.android.sdk.internal.core.exception.general.ResponseException;
import jp.solveren.android.sdk.core.api.exception.service.ClientErrorException;
import jp.solveren.android.sdk.core.api.exception.service.ClientSideException;
import jp.solveren.android.sdk.core.api.exception.service.InterfaceChangeRequiredException;
import jp.solveren.android.sdk.core.api.exception.service.InvalidResponseException;
import jp.solveren.android.sdk.core.api.exception.service.ServerOrClientException;
import jp.solveren.android.sdk.core.api.exception.service.ServerSideException;
import jp.solveren.android.sdk.network.ApiException;

/**
 * Helloをサーバーに送信するインターフェース。
 */
public interface HelloSender {

    /**
     * Helloを送信する。
     *
     * @param headers Hello送信時のパラメータ
     * @param cookie クッキー
     *
     * @throws AuthenticationException 認証に関するエラー
     * @throws NetworkException ネットワークに関するエラー
     * @throws ResponseException 不正なレスポンスだった場合のエラー
     * @throws ClientSideException クライアント側の問題でエラーが発生した
     * @throws ServerSideException サーバー側の問題でエラーが発生した
     * @throws ServerOrClientException サーバーかクライアントに問題があった
     * @throws ClientErrorException クライアントエラー
     * @throws InvalidResponseException 不正なレスポンス
     * @throws InterfaceChangeRequiredException 何らかの問題が発生し、クライアントのインターフェースを変更する必要がある場合
     * @throws ApiException HTTP通信に関するエラー
     */
    void sendHello(Map<String, String> headers, HttpCookie cookie)
        throws AuthenticationException, NetworkException, ResponseException, ClientSideException,
        ServerSideException, ServerOrClientException, InvalidResponseException,
        ClientErrorException, InterfaceChangeRequiredException, ApiException;
}
