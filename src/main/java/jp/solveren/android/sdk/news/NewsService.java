/*
 * Declares the contract for fetching the news list; NewsListClient implements it with a GET that
 * carries device values as query parameters.
 */
package jp.solveren.android.sdk.news;

import java.util.List;

import jp.solveren.android.sdk.internal.core.exception.general.NetworkException;
import jp.solveren.android.sdk.internal.core.exception.general.ResponseException;
import jp.solveren.android.sdk.internal.core.exception.general.ServiceUnavailableException;
import jp.solveren.android.sdk.api.error.BadRequestException;
import jp.solveren.android.sdk.internal.api.exception.http.ConflictException;
import jp.solveren.android.sdk.internal.core.exception.http.GoneException;
import jp.solveren.android.sdk.internal.core.exception.http.MethodNotAllowedException;
import jp.solveren.android.sdk.internal.core.exception.http.PaymentRequiredException;
import jp.solveren.android.sdk.internal.api.exception.http.UnauthorizedException;
import jp.solveren.android.sdk.network.ApiException;

/**
 * お知らせ一覧を取得するクライアントのインターフェースです。
 * 
 */
public interface NewsService {
    /**
     * Returns the news items in response order, and an empty list when the data array is empty.
     * The implementation raises non-200 statuses through ApiErrorThrower and malformed bodies as
     * NetworkException.
     */
    public List<NewsItem> fetchNews() throws ServiceUnavailableException, NetworkException,
            ResponseException, BadRequestException, UnauthorizedException, PaymentRequiredException,
            MethodNotAllowedException, ConflictException, GoneException, ApiException;

}
