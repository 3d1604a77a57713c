/*
 * Supplies device and runtime fields for a publish capability query; every field is a string
 * except the API level.
 */
package jp.solveren.android.sdk.publish.capability;

/**
 * 配信可否の問い合わせに渡す端末情報です。
 */
public interface DeviceInfoSource {

    int getApiLevel();

    String getSdkVersion();

    String getModel();

    String getDevice();

    String getGpu();

    String getFramework();

    String getValidationPolicy();

    String getClientId();

    String getGraphicApi();

    String getOsType();
}
