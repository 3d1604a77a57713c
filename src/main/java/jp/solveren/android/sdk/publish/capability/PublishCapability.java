/*
 * Result of the publishability check: whether publishing is allowed, whether the camera is barred,
 * and which capture method to use.
 */
package jp.solveren.android.sdk.publish.capability;

import jp.solveren.android.sdk.infrastructure.capture.CaptureMethod;

public interface PublishCapability {

    boolean isPublishable();

    boolean isCameraForbidden();

    CaptureMethod getCaptureMethod();
}
