/*
 * Downloads an image on the AsyncTask worker thread and decodes it scaled down by a power of two
 * against a 2048 by 2048 bound. The URL is fetched twice: once to read only the image size, once
 * to decode pixels at the chosen sample size. A result reaches the subclass through
 * onBitmapLoaded; an I/O failure is recorded, the task cancels itself, and onCancelled turns that
 * into onLoadFailed.
 */
package jp.solveren.android.sdk.async;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import jp.solveren.android.sdk.infrastructure.Logger;

public abstract class BitmapLoadTask extends AsyncTask {

    private static final String TAG = BitmapLoadTask.class.getSimpleName();
    private final String url;
    private final int maxWidth;
    private final int maxHeight;
    /**
     * Applied separately to connecting and to reading, on both fetches.
     */
    private final int timeoutMillis;
    private Exception lastError;

    private BitmapLoadTask(final String url) {
        this.url = url;
        this.timeoutMillis = 10 * 1000;
        this.maxWidth = 2048;
        this.maxHeight = 2048;
    }

    public BitmapLoadTask(final String url, final byte marker) {
        this(url);
    }

    private static int calculateInSampleSize(final BitmapFactory.Options options, final int width,
            final int height) {
        final int h = options.outHeight;
        final int w = options.outWidth;
        int inSampleSize = 1;

        if (h > height || w > width) {

            final int h2 = h / 2;
            final int w2 = w / 2;

            // Doubles the factor while both halved dimensions, divided by it, still exceed the
            // limits; a 10000 by 9000 image goes 1, 2, 4 and stops at 4 because 4500/4 = 1125 is
            // no longer above 2048.
            while ((h2 / inSampleSize) > height && (w2 / inSampleSize) > width) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    private InputStream openStream(final URL bitmapUrl) throws IOException {
        final URLConnection connection = bitmapUrl.openConnection();
        connection.setConnectTimeout(timeoutMillis);
        connection.setReadTimeout(timeoutMillis);
        connection.connect();
        return connection.getInputStream();
    }

    private Bitmap decodeBitmap() {
        Bitmap bitmap = null;
        if (!isCancelled()) {
            try {
                final URL bitmapUrl = new URL(url);
                InputStream input = openStream(bitmapUrl);
                final BitmapFactory.Options options = new BitmapFactory.Options();
                // The bounds-only pass fills outWidth and outHeight without allocating pixel
                // memory.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(input, null, options);
                input.close();
                options.inSampleSize = calculateInSampleSize(options, maxWidth, maxHeight);
                // A fresh connection is needed because the bounds pass consumed the first stream.
                input = openStream(bitmapUrl);
                options.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeStream(input, null, options);
                input.close();
            } catch (final IOException exception) {
                Logger.e(TAG, exception.getMessage(), exception);
                lastError = exception;
                // Cancelling sends completion to onCancelled instead of onPostExecute, and
                // lastError marks it as a failure.
                cancel(true);
            }
        }
        return bitmap;
    }

    protected abstract void onLoadFailed();

    protected abstract void onBitmapLoaded(Bitmap bitmap);

    @Override
    protected Object doInBackground(final Object[] params) {
        return decodeBitmap();
    }

    @Override
    protected void onCancelled() {
        // A cancellation with no recorded error, such as one made by the caller, ends without any
        // callback.
        if (null != lastError) {
            onLoadFailed();
        }
        lastError = null;
    }

    @Override
    protected void onPostExecute(final Object result) {
        onBitmapLoaded((Bitmap) result);
    }
}
