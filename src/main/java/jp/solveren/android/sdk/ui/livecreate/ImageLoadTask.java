/*
 * Loads a bitmap from a URL in the background and shows it in the owning selector's icon view. On
 * a load failure or a null bitmap it falls back to the selector's no-image state.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.graphics.Bitmap;

import jp.solveren.android.sdk.async.BitmapLoadTask;

/**
 * Task for loading icon
 */
final class ImageLoadTask extends BitmapLoadTask {
    final SdkLiveCommunitySelectorView owner;

    ImageLoadTask(SdkLiveCommunitySelectorView selectorView, String url) {
        super(url, (byte) 0);
        this.owner = selectorView;
    }

    @Override
    protected final void onLoadFailed() {
        owner.showNoImage();
    }

    @Override
    protected final void onBitmapLoaded(Bitmap bitmap) {
        if (bitmap != null) {
            owner.iconView.setImageBitmap(bitmap);
        } else {
            owner.showNoImage();
        }
    }

    @Override
    protected final void onPostExecute(Object o) {
        // Routes the raw result through onBitmapLoaded, so a null result also ends in showNoImage.
        onBitmapLoaded((Bitmap) o);
    }
}
