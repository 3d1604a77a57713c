/*
 * Loads one row's thumbnail in the background and writes the result into that holder's image view
 * with a short fade-in. On failure it shows a no-image drawable with the same fade-in.
 */
package jp.solveren.android.sdk.ui.portal;

import android.graphics.Bitmap;
import android.widget.ImageView;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.async.BitmapLoadTask;

final class ThumbnailLoadTask extends BitmapLoadTask {

    final LiveItemViewHolder liveItemView;

    ThumbnailLoadTask(LiveItemViewHolder liveItemView, String thumbnailUrl) {
        super(thumbnailUrl, (byte) 0);
        this.liveItemView = liveItemView;
    }

    @Override
    protected final void onLoadFailed() {

        liveItemView.thumbnail.setImageResource(R.drawable.niconico_sdk_prefix_icon_noimage);
        final ImageView imageView = liveItemView.thumbnail;
        imageView.startAnimation(LiveItemViewHolder.createFadeInAnimation());
    }

    @Override
    protected final void onBitmapLoaded(Bitmap bitmap) {
        liveItemView.thumbnail.setImageBitmap(bitmap);

        final ImageView imageView = liveItemView.thumbnail;
        imageView.startAnimation(LiveItemViewHolder.createFadeInAnimation());
    }

    @Override
    protected final void onPostExecute(Object result) {
        // Routes the finished result, cast to a Bitmap, into onBitmapLoaded.
        onBitmapLoaded((Bitmap) result);
    }
}
