/*
 * Wraps a single Bitmap, set once through the constructor and read back through getBitmap.
 */
package cn.torderix.mobile.weiwang.ui.media.component;

import android.graphics.Bitmap;

/**
 * A loaded image.
 */
public class LoadedImage {

    Bitmap mBitmap;

    public LoadedImage(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }
}
