/*
 * Shows two toggle buttons for camera and microphone at broadcast time, and setup presets them
 * from the stored device status. The cameraUseForbidden flag is applied both when presetting and
 * when reading, so isCameraOn reports off whenever the flag is set, whatever the button shows.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.network.ServiceProvider;

/**
 * 配信時のカメラとマイクのON/OFFを選ぶViewです。
 * Starts from the device settings stored by the last start; a forbidden camera stays off.
 */
public class SdkLiveCameraMicSelectorView extends LinearLayout {

    private final ToggleButton cameraButton;

    private final ToggleButton micButton;

    /**
     * Clearing it re-enables the camera button but leaves it unchecked; setup must run again to
     * restore the stored state.
     */
    private boolean cameraUseForbidden;

    public SdkLiveCameraMicSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.niconico_sdk_prefix_live_menu_camera_mic_selecter, this);
        cameraButton = (ToggleButton) findViewById(R.id.niconico_sdk_prefix_live_menu_camera_mic_selecter_camera_button);
        micButton = (ToggleButton) findViewById(R.id.niconico_sdk_prefix_live_menu_camera_mic_selecter_mic_button);
    }

    /**
     * 保存されている設定を反映します。
     */
    public void setup(Context context, ServiceProvider session) {
        // Checked only when the stored status enables the camera and the camera is not forbidden.
        cameraButton.setChecked(session.getClock().getDeviceStatus().isCameraEnabled() && !cameraUseForbidden);
        micButton.setChecked(session.getClock().getDeviceStatus().isMicrophoneEnabled());
    }

    public boolean isCameraOn() {
        return !cameraUseForbidden && cameraButton.isChecked();
    }

    public boolean isMicOn() {
        return micButton.isChecked();
    }

    /**
     * カメラの使用が禁止されていれば、カメラをOFFにして選べなくします。
     */
    public void setCameraUseForbidden(boolean isForbidden) {
        cameraUseForbidden = isForbidden;
        if (isForbidden) {
            cameraButton.setChecked(false);
        }
        cameraButton.setEnabled(!isForbidden);
    }
}
