package jp.solveren.android.sdk.network;

/**
 * HTTPリクエストの発行を行う。
 */
public interface HttpTransport {

    /**
     * GETリクエストを送信する。
     *
     * @param details HTTPリクエスト
     * @return HTTPリクエストの結果
     * @throws ApiException 送信時の例外。
     */
    HttpResult get(HttpRequest details) throws ApiException;

    /**
     * POSTリクエストを送信する。
     *
     * @param details HTTPリクエスト
     * @return HTTPリクエストの結果
     * @throws ApiException 送信時の例外。
     */
    HttpResult post(HttpRequest details) throws ApiException;

    /**
     * PUTリクエストを送信する。
     *
     * @param details HTTPリクエスト
     * @return HTTPリクエストの結果
     * @throws ApiException 送信時の例外。
     */
    HttpResult put(HttpRequest details) throws ApiException;
}
