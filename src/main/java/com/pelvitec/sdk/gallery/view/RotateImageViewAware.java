package com.pelvitec.sdk.gallery.view;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.io.IOException;

/**
 * An ImageViewAware that turns each loaded bitmap upright by the EXIF orientation of the file at
 * absolutePath (the thumbnail shown may be another file, so the original is read).
 */
public class RotateImageViewAware extends ImageViewAware {

    private String absolutePath;

    public RotateImageViewAware(ImageView imageView, String absolutePath) {
        super(imageView);
        this.absolutePath = absolutePath;
    }

    @Override
    public boolean setImageBitmap(Bitmap bitmap) {
        // Read for every bitmap set, so each display opens the original file again.
        int degrees = getExifDegrees();
        if (bitmap != null && degrees != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            // Returns a new bitmap. For 90 and 270, width and height swap: 400x300 becomes
            // 300x400.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return super.setImageBitmap(bitmap);
    }

    /**
     * 0, 90, 180 or 270; 0 when the file has no orientation or cannot be read.
     */
    private int getExifDegrees() {
        try {
            int orientation = new ExifInterface(absolutePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                // Flips and transposes fall through to 0, so those images are shown as stored.
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

}
