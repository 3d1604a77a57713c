package jp.solveren.android.sdk.ui.portal;

import android.graphics.Bitmap;
import android.widget.ImageView;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.async.BitmapLoadTask;

/**
 * Loads one image of a pickup page into each of the given image views, or shows the no-image icon
 * if loading fails.
 */
final class PickupThumbnailLoadTask extends BitmapLoadTask {

    /**
     * Every view gets the same bitmap, or the same no-image icon on failure.
     */
    final ImageView[] imageViews;

    /**
     * The varargs let one URL fill several views. With no views given, the result is dropped.
     */
    PickupThumbnailLoadTask(String url, ImageView... imageViews) {
        super(url, (byte) 0);
        this.imageViews = imageViews;
    }

    @Override
    protected final void onLoadFailed() {
        for (ImageView imageView : imageViews) {
            imageView.setImageResource(R.drawable.niconico_sdk_prefix_icon_noimage);
        }
    }

    @Override
    protected final void onBitmapLoaded(Bitmap bitmap) {
        for (ImageView imageView : imageViews) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
