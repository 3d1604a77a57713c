/*
 * Runnable that reports a publish event to the owner's configuration, using the activity's
 * camera-and-mic-unavailable string resource as the text.
 */
package jp.solveren.android.sdk.async;

import jp.solveren.android.sdk.R;

final class CameraMicUnavailableTask implements Runnable
{
    final PublishController owner;
    
    CameraMicUnavailableTask(PublishController owner)
    {
        super();
        this.owner = owner;
    }
    
    @Override
    public final void run()
    {
        // With no configuration set, running the task does nothing.
        if (owner.configuration != null)
        {
            final String message;
            message = owner.activity.getString(R.string.niconico_sdk_prefix_publish_event_camera_and_mic_unavailable);
            owner.configuration.notifyPublishEvent(message);
        }
    }
}
