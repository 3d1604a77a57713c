package jp.solveren.android.sdk.core.network.service;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The setting that gives the service's base URL (scheme, host and port, no trailing "/"), which
 * Storage implementations put in front of every API path. It is read from the system property
 * {@link #PROPERTY} if set (tests and the start point it at the local stand-in), else from the
 * application's manifest &lt;meta-data android:name="{@link #META_DATA}"&gt;.
 */
public final class ServiceEndpoint {

    public static final String PROPERTY = "solveren.service.url";

    public static final String META_DATA = "jp.solveren.android.sdk.SERVICE_URL";

    private ServiceEndpoint() {
    }

    /**
     * @return サービスのベースURL
     * @throws IllegalStateException if neither setting is present
     */
    public static String getBaseUrl(Context context) {
        // The system property wins over the manifest, so a test can point the SDK elsewhere
        // without a rebuild.
        String url = System.getProperty(PROPERTY);
        if (null == url) {
            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA);
                Bundle metaData = info.metaData;
                // An app with no meta-data at all has a null bundle, so that case is checked
                // before reading.
                url = null == metaData ? null : metaData.getString(META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                url = null;
            }
        }
        // Throwing here keeps callers from building URLs like "null/path".
        if (null == url) {
            throw new IllegalStateException("service URL not set: " + META_DATA);
        }
        return url;
    }

}
