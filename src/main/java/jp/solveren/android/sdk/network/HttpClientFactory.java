/*
 * Sends GET, POST and PUT requests over HttpURLConnection and turns each response into a
 * DefaultHttpResult. All three public methods go through execute. execute brackets the whole
 * exchange with CookieGuard.enable and disable, so the app's cookie store is neither read nor
 * written. It builds the URL with the query parameters, applies headers, an optional single cookie
 * and a UTF-8 body, then reads the status, body and Date header through readResponse. Any
 * IOException reaches callers as an ApiException, and a connection that was opened is disconnected
 * in finally.
 */
package jp.solveren.android.sdk.network;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Map;
import java.util.TimeZone;

import jp.solveren.android.sdk.core.network.util.DataUrlEncoder;

import org.apache.http.impl.cookie.DateParseException;
import org.apache.http.impl.cookie.DateUtils;

/**
 * {@link java.net.HttpURLConnection}を用いたHTTP通信の実装。
 */
public class HttpClientFactory implements HttpTransport {

    /**
     * HTTPリクエストの発行を行う。
     *
     * @param method HTTPメソッド
     * @param request HTTPリクエスト
     * @return HTTPレスポンスの内容
     * @throws ApiException サービスとの通信中に発生したエラー
     */
    private static HttpResult execute(final String method, final HttpRequest request) throws ApiException {
        // 通信中はアプリのクッキーを使用しない
        CookieGuard.enable();

        HttpURLConnection connection = null;
        // Everything after enable runs inside this try, so the finally block's disable keeps the
        // guard's count balanced even when URL building or I/O fails.
        try {
            // Query parameters from getParams go into the URL here; form parameters are handled
            // separately as the body below.
            String url = DataUrlEncoder.buildUrl(request.getUrl(), request.getParams());
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setDoInput(true);

            // Generic headers are applied first, so a User-Agent or Accept-Language from the
            // dedicated getters overwrites a same-named entry in getHeaders.
            applyHeaders(connection, request.getHeaders());

            String userAgent = request.getUserAgent();
            if (null != userAgent) {
                connection.setRequestProperty("User-Agent", userAgent);
            }
            String acceptLanguage = request.getAcceptLanguage();
            if (null != acceptLanguage) {
                connection.setRequestProperty("Accept-Language", acceptLanguage);
            }
            HttpCookie cookie = request.getCookie();
            if (null != cookie) {
                // Only this one cookie is sent, as a single name=value pair.
                connection.setRequestProperty("Cookie", cookie.getName() + "=" + cookie.getValue());
            }

            // リクエストBODYを決定する。指定がなければフォームパラメータから作成する。
            String body = request.getBody();
            // An explicit body, even an empty string, takes precedence; form parameters are
            // encoded only when getBody returns null.
            if (null == body) {
                body = DataUrlEncoder.encodeForm(request.getFormParams());
            }
            // The request stream is opened only when DataUrlEncoder.isEmpty rejects the body, so a
            // bodiless GET is sent without output.
            if (!DataUrlEncoder.isEmpty(body)) {
                connection.setDoOutput(true);

                // リクエストBODYを設定する。
                if (null != body) {
                    BufferedWriter writer = null;
                    try {
                        // The body is written as UTF-8; no Content-Type or charset header is set
                        // here, so any such header must come from getHeaders.
                        writer = new BufferedWriter(new OutputStreamWriter(connection.getOutputStream(), "UTF-8"));
                        writer.write(body);
                        writer.flush();
                    } finally {
                        if (null != writer) {
                            writer.close();
                        }
                    }
                }
            }

            // HTTPリクエストを発行し、結果を解析する。
            connection.connect();
            // If writing the body already opened the connection, connect does nothing; reading the
            // response code then completes the exchange.
            HttpResult result = readResponse(connection);
            return result;
        } catch (IOException e) {
            // Network failures and unreadable responses both reach callers only as ApiException
            // wrapping the IOException.
            throw new ApiException(e);
        } finally {
            if (null != connection) {
                connection.disconnect();
            }

            // クッキーを通常の状態に戻す
            CookieGuard.disable();
        }
    }

    /**
     * HTTPレスポンスを読み取り、解析する。
     *
     * @param connection {@link java.net.HttpURLConnection}
     * @return HTTPレスポンスの内容
     * @throws IOException ネットワークエラーが発生した場合にスローされる
     */
    private static HttpResult readResponse(final HttpURLConnection connection) throws IOException {
        int status;
        try {
            status = connection.getResponseCode();
        } catch (IOException e) {
            // 初回の取得に失敗した場合はもう一度取得する
            status = connection.getResponseCode();
        }
        // The error stream is non-null for error responses such as 4xx and 5xx that carry a body,
        // so their error body is still captured; for success it is null and the normal stream is
        // read.
        InputStream stream = connection.getErrorStream();
        if (null == stream) {
            stream = connection.getInputStream();
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));

            StringBuilder content = new StringBuilder();
            // Lines are joined without their terminators, so a body of "a\nb" is returned as "ab".
            for (;;) {
                String line = reader.readLine();
                if (null == line) {
                    break;
                }
                content.append(line);
            }

            DefaultHttpResult result = new DefaultHttpResult(
                    status,
                    content.toString(),
                    readServerDate(connection));
            return result;
        } finally {
            if (null != reader) {
                reader.close();
            }
        }
    }

    /**
     * リクエストヘッダをHTTPコネクションに設定する。
     *
     * @param connection {@link java.net.HttpURLConnection}
     * @param headers ヘッダ
     */
    private static void applyHeaders(final HttpURLConnection connection, final Map<String, String> headers) {
        if (null != headers) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
    }

    /**
     * レスポンスのDateヘッダからサーバー時刻を取得する。
     * ヘッダがない場合や解析できない場合はnull
     *
     * @param connection {@link java.net.HttpURLConnection}
     * @return ServerTime(GMT)のCalendar
     */
    private static Calendar readServerDate(final HttpURLConnection connection) {
        // With no Date header the result stays null; a header that DateUtils cannot parse also
        // gives null instead of an exception.
        String dates = connection.getHeaderField("Date");
        Calendar serverDate = null;
        if (null != dates) {
            try {
                Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
                Date apiServerTime = DateUtils.parseDate(dates);
                calendar.setTime(apiServerTime);
                serverDate = calendar;
            } catch (DateParseException e) {
                serverDate = null;
            }
        }
        return serverDate;
    }

    @Override
    public final HttpResult get(final HttpRequest request) throws ApiException {
        // The three HTTP methods differ only in the method string passed to execute.
        return HttpClientFactory.execute("GET", request);
    }

    @Override
    public final HttpResult post(final HttpRequest request) throws ApiException {
        return HttpClientFactory.execute("POST", request);
    }

    @Override
    public final HttpResult put(final HttpRequest request) throws ApiException {
        return HttpClientFactory.execute("PUT", request);
    }
}
