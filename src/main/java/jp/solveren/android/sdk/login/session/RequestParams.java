/*
 * Contract for a request's parameter map, which AuthenticatedRequestSender reads and adds to
 * before sending.
 */
package jp.solveren.android.sdk.login.session;

import java.util.Map;

/**
 * リクエストのパラメータを定義するインターフェースです。
 */
public interface RequestParams {
    Map<String, String> getParams();
}
