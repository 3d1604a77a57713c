/*
 * Immutable holder of the device and client details that HttpPublishCapabilityProvider sends as
 * parameters when asking whether publishing is allowed. Each getter feeds one parameter of the
 * same name, and apiLevel is turned into a decimal string at that point. Values are stored exactly
 * as passed, with nothing checked or defaulted, so a null here becomes a null value in that
 * request's parameter map.
 */
package jp.solveren.android.sdk.publish.capability;

public final class DeviceInfo implements DeviceInfoSource {

    /**
     * デバイス情報を保持します。
     *
     * @param apiLevel APIレベル
     * @param sdkVersion SDKバージョン
     * @param model デバイスモデル名
     * @param device デバイス識別名
     * @param gpu GPU識別名
     * @param framework フレームワーク名
     * @param validationPolicy 検証ポリシー
     * @param clientId クライアントID
     * @param graphicApi レンダリングに利用するGraphicAPI
     * @param osType OS種類
     */
    public DeviceInfo(int apiLevel, String sdkVersion, String model, String device,
                      String gpu, String framework, String validationPolicy,
                      String clientId, String graphicApi, String osType) {
        this.apiLevel = apiLevel;
        this.sdkVersion = sdkVersion;
        this.model = model;
        this.device = device;
        this.gpu = gpu;
        this.framework = framework;
        this.validationPolicy = validationPolicy;
        this.clientId = clientId;
        this.graphicApi = graphicApi;
        this.osType = osType;
    }

    /**
     * Kept as an int here and converted with String.valueOf only when the request parameters are
     * built.
     */
    private final int apiLevel;
    private final String sdkVersion;
    private final String model;
    private final String device;
    private final String gpu;
    private final String framework;
    private final String validationPolicy;
    private final String clientId;
    private final String graphicApi;
    private final String osType;

    @Override
    public int getApiLevel() {
        return apiLevel;
    }

    @Override
    public String getSdkVersion() {
        return sdkVersion;
    }

    @Override
    public String getModel() {
        return model;
    }

    @Override
    public String getDevice() {
        return device;
    }

    @Override
    public String getGpu() {
        return gpu;
    }

    @Override
    public String getFramework() {
        return framework;
    }

    @Override
    public String getValidationPolicy() {
        return validationPolicy;
    }

    @Override
    public String getClientId() {
        return clientId;
    }

    @Override
    public String getGraphicApi() {
        return graphicApi;
    }

    @Override
    public String getOsType() {
        return osType;
    }
}
