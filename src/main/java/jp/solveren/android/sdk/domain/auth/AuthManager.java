package jp.solveren.android.sdk.domain.auth;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;

import java.util.Locale;

import jp.solveren.android.sdk.async.NicoNico2;
import jp.solveren.android.sdk.core.network.service.ServiceEndpoint;
import jp.solveren.android.sdk.core.network.service.Storage;
import jp.solveren.android.sdk.core.network.settings.Environment;
import jp.solveren.android.sdk.core.network.url.UrlTemplate;
import jp.solveren.android.sdk.domain.auth.session.AuthListener;
import jp.solveren.android.sdk.domain.auth.session.SessionStorage;

/**
 * The SDK's settings (ServiceProvider#getStorage): every URL is the base URL of the setting
 * (ServiceEndpoint) followed by the path; the language comes from the device's locale. The
 * login session of the sign-in pages is kept in the web view's cookies.
 */
public final class AuthManager implements Storage {
    private final Context context;
    private final SessionStorage sessions;

    public AuthManager(final Context context, final SessionStorage sessions) {
        // The application context is kept, so this long-lived object never holds an Activity.
        this.context = context.getApplicationContext();
        this.sessions = sessions;
    }

    @Override
    public final String buildUrl(final String path) {
        // The base URL is read again on every call, so a changed system property takes effect at
        // once. A missing setting throws IllegalStateException from here.
        return ServiceEndpoint.getBaseUrl(context) + path;
    }

    @Override
    public final String resolveUrl(final String path) {
        // All the URL kinds below share the one base URL and only add the path.
        return buildUrl(path);
    }

    @Override
    public final String buildOAuthApiUrl(final String path) {
        return buildUrl(path);
    }

    @Override
    public final String buildNewsApiUrl(final String path) {
        return buildUrl(path);
    }

    @Override
    public final String buildLiveApiUrl(final String path) {
        return buildUrl(path);
    }

    @Override
    public final String getUserAgent() {
        // e.g. "SolveRenSDK/<version> (Android 13; <model>)".
        return "SolveRenSDK/" + getSdkVersion() + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }

    @Override
    public final String getAcceptLanguage() {
        // This is the BCP 47 tag of the device locale, e.g. "ja-JP".
        return getLocale().toLanguageTag();
    }

    /**
     * The login API is told which app signs in.
     */
    @Override
    public final String getSite() {
        return context.getPackageName();
    }

    @Override
    public final String getSdkVersion() {
        return NicoNico2.getVersion();
    }

    @Override
    public final Locale getLocale() {
        return context.getResources().getConfiguration().locale;
    }

    /**
     * Japanese and Taiwan's Chinese have their own setting; every other locale is English.
     */
    @Override
    public final Environment getEnvironment() {
        Locale locale = getLocale();
        // Only the language is compared, so Japanese of any region gets JA_JP.
        if (Locale.JAPANESE.getLanguage().equals(locale.getLanguage())) {
            return Environment.JA_JP;
        }
        // Locale equality needs language, country, script and variant to match, so zh_CN or zh_HK
        // fall through to English.
        if (Locale.TAIWAN.equals(locale)) {
            return Environment.ZH_TW;
        }
        return Environment.EN_US;
    }

    /**
     * The sign-in pages' session is a cookie of the web view.
     */
    @Override
    public final void clear() {
        // The removal runs asynchronously, and the null callback means its end is not reported.
        CookieManager.getInstance().removeAllCookies(null);
    }

    @Override
    public final void setListener(final AuthListener listener) {
        sessions.setListener(listener);
    }

    /**
     * @return 番組ページのURL ("%s" is the program id)
     */
    @Override
    public final UrlTemplate getUrlTemplate() {
        return new UrlTemplate(resolveUrl("/watch/%s"), "ref", "sdk");
    }

    /**
     * @return クリップボードに置く番組URLのラベル
     */
    @Override
    public final String getClipLabel() {
        return "program URL";
    }
}
