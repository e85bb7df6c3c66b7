// Stand-in for the Android-Image-Cropper library (com.theartofdev.edmodo.cropper), which no
// registry here serves: shows an image from a Uri and crops its largest centred region of the
// chosen aspect ratio, optionally scaled to a requested size, off the main thread.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.InputStream;

public class CropImageView extends FrameLayout {

    public interface OnSetImageUriCompleteListener {
        void onSetImageUriComplete(CropImageView view, Uri uri, Exception error);
    }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    public static class CropResult {
        private final Bitmap bitmap;

        CropResult(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }
    }

    private final ImageView imageView;
    private final ProgressBar progressBar;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Bitmap bitmap;
    private int aspectRatioX = 1;
    private int aspectRatioY = 1;
    private boolean fixedAspectRatio;
    private boolean showProgressBar = true;
    private OnSetImageUriCompleteListener setImageUriCompleteListener;
    private OnCropImageCompleteListener cropImageCompleteListener;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(GONE);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
    }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
        this.fixedAspectRatio = true;
    }

    public boolean isFixedAspectRatio() {
        return fixedAspectRatio;
    }

    public void setFixedAspectRatio(boolean fixedAspectRatio) {
        this.fixedAspectRatio = fixedAspectRatio;
    }

    public boolean isShowProgressBar() {
        return showProgressBar;
    }

    public void setShowProgressBar(boolean showProgressBar) {
        this.showProgressBar = showProgressBar;
    }

    public void setOnSetImageUriCompleteListener(OnSetImageUriCompleteListener listener) {
        setImageUriCompleteListener = listener;
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        cropImageCompleteListener = listener;
    }

    public void setImageUriAsync(final Uri uri) {
        setProgress(true);
        new Thread(() -> {
            Bitmap loaded = null;
            Exception error = null;
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                // The image is decoded at full size and is not rotated, unlike the library, which
                // downsamples a large image to suit the view and turns it upright from its EXIF
                // orientation.
                loaded = BitmapFactory.decodeStream(in);
                if (loaded == null) error = new IllegalArgumentException("Not an image: " + uri);
            } catch (Exception e) {
                error = e;
            }
            final Bitmap result = loaded;
            final Exception failure = error;
            mainHandler.post(() -> {
                setProgress(false);
                bitmap = result;
                imageView.setImageBitmap(result);
                if (setImageUriCompleteListener != null) {
                    setImageUriCompleteListener.onSetImageUriComplete(this, uri, failure);
                }
            });
        }).start();
    }

    public void getCroppedImageAsync() {
        getCroppedImageAsync(0, 0);
    }

    /** A width or height of 0 keeps the cropped region's own size. */
    public void getCroppedImageAsync(final int reqWidth, final int reqHeight) {
        // With no crop listener set, the crop still runs and its result is dropped, unlike the
        // library, where getCroppedImageAsync throws IllegalArgumentException when no
        // OnCropImageCompleteListener is set.
        final Bitmap source = bitmap;
        setProgress(true);
        new Thread(() -> {
            Bitmap cropped = source == null ? null : crop(source, reqWidth, reqHeight);
            mainHandler.post(() -> {
                setProgress(false);
                if (cropImageCompleteListener != null) {
                    cropImageCompleteListener.onCropImageComplete(this, new CropResult(cropped));
                }
            });
        }).start();
    }

    private Bitmap crop(Bitmap source, int reqWidth, int reqHeight) {
        int width = source.getWidth();
        int height = source.getHeight();
        if (fixedAspectRatio && aspectRatioX > 0 && aspectRatioY > 0) {
            if ((long) width * aspectRatioY > (long) height * aspectRatioX) {
                width = (int) ((long) height * aspectRatioX / aspectRatioY);
            } else {
                height = (int) ((long) width * aspectRatioY / aspectRatioX);
            }
        }
        Bitmap region = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
        if (reqWidth > 0 && reqHeight > 0 && (reqWidth != width || reqHeight != height)) {
            // Scaling stretches the region to exactly reqWidth by reqHeight, up or down, whatever
            // its aspect ratio. In the library, the two-size call defaults to RESIZE_INSIDE, which
            // only shrinks a crop larger than the requested size and keeps its proportions.
            return Bitmap.createScaledBitmap(region, reqWidth, reqHeight, true);
        }
        return region;
    }

    private void setProgress(boolean visible) {
        progressBar.setVisibility(visible && showProgressBar ? VISIBLE : GONE);
    }
}
