/*
 * Saves, decodes, downsamples, recompresses and scales bitmaps, and builds sized image URLs.
 * loadBitmapFitScreen passes two dimension-resource sizes to loadBitmapSampled. That method picks
 * a sample size from the decoded bounds and then runs the result through compressBitmapToSize.
 * scaleBitmap delegates to scaleBitmapRecycle. All methods are static and share nothing but the
 * log tag.
 */
package com.meldelin.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import com.meldelin.R;
import com.meldelin.protocol.Api;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public final class ImageUtil {

    private static final String TAG = "ImageUtil";

    /**
     * Writes the bitmap as PNG to path/filename and creates the directory when needed. It returns
     * silently when external storage is not mounted. A null bitmap or a failed compress deletes
     * the file just created.
     */
    public static void saveBitmap(Bitmap bitmap, String path, String filename) {
        if (!isExternalStorageMounted()) return;
        // save image to file system.
        File dir = new File(path);
        if (!dir.exists()) dir.mkdirs();

        File imgFile = new File(path, filename);
        FileOutputStream fos = null;
        try {
            imgFile.createNewFile();
            LogUtil.debugWithTag(TAG, "图片文件创建成功！");
            fos = new FileOutputStream(imgFile);
            if (bitmap != null && bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                fos.flush();
                fos.close();
            } else {
                imgFile.delete();
            }
        } catch (Exception e) {
            // An I/O failure also deletes the file, so no half-written image is left behind.
            imgFile.delete();
            e.printStackTrace();
        } finally {
            try {
                // On success the stream is already closed; closing it again here covers the paths
                // where an exception skipped the earlier close.
                if (fos != null) fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Whether the external storage is mounted.
     */
    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static Bitmap loadBitmap(String fileName) {
        // With origin true the sample-size step is skipped, so the image is decoded at full
        // resolution.
        return decodeBitmap(fileName, 0, 0, true);
    }

    /**
     * When origin is false, the sample size is the larger of the width and height ratios,
     * truncated to int. For example, 2000x1000 into 720x1280 gives ratios 2.78 and 0.78, so
     * inSampleSize becomes 2.
     */
    public static Bitmap decodeBitmap(String fileName, int desireW, int desireH, boolean origin) {
        Bitmap frameBitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // This decode fills outWidth and outHeight, which are read below when origin is false;
            // the bitmap it returns is discarded.
            BitmapFactory.decodeFile(fileName, options);
            if (!origin) {
                options.inJustDecodeBounds = true;
                final int srcWidth = options.outWidth;
                final int srcHeight = options.outHeight;
                float sx = 0, sy = 0;
                if (srcWidth > desireW || srcHeight > desireH) {
                    sx = (float) srcWidth / desireW;
                    sy = (float) srcHeight / desireH;
                }
                final float sf = Math.max(sx, sy);
                options.inSampleSize = (int) sf;
                options.inJustDecodeBounds = false;
            }
            Bitmap decoded = BitmapFactory.decodeFile(fileName, options);
            // If decodeFile returned null, decoded.getWidth() throws here and the catch makes the
            // method return null.
            frameBitmap = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), null,
                    true);
            if (frameBitmap == null) frameBitmap = null;
        } catch (Exception e) {
            e.printStackTrace();
            frameBitmap = null;
        }
        return frameBitmap;
    }

    public static Bitmap loadBitmapFitScreen(String fileName) {
        Bitmap result = null;
        int desireW = CommonUtil.getDimensionPixelSize(R.dimen.x720);
        int desireH = CommonUtil.getDimensionPixelSize(R.dimen.y1280);
        result = loadBitmapSampled(fileName, desireW, desireH);
        return result;
    }

    /**
     * Bounds are decoded first, then the sample size comes from the longer side. A 3000x2000
     * landscape file with desireW 720 gets 3000/720 = 4. A portrait file uses its height over
     * desireH. Square images and images already within the box use 1. The decoded bitmap is then
     * recompressed by compressBitmapToSize.
     */
    public static Bitmap loadBitmapSampled(String filePath, int desireW, int desireH) {
        final BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, opts);
        opts.inJustDecodeBounds = false;
        int sampleSize = 0;
        if (opts.outWidth > opts.outHeight && opts.outWidth > desireW) {
            sampleSize = opts.outWidth / desireW;
        } else if (opts.outWidth < opts.outHeight && opts.outHeight > desireH) {
            sampleSize = opts.outHeight / desireH;
        } else {
            sampleSize = 1;
        }
        // Any value below 1 falls back to 1, which means no subsampling.
        opts.inSampleSize = sampleSize > 0 ? sampleSize : 1;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, opts);
        if (bitmap != null) bitmap = compressBitmapToSize(bitmap);
        return bitmap;
    }

    /**
     * Re-encodes as JPEG and lowers the quality in steps of 10 while the output is over 100 KB.
     * The loop ends after the quality-10 attempt, because quality then reaches 0. The returned
     * bitmap is decoded from the final JPEG bytes, so it carries JPEG loss and no alpha; the input
     * bitmap is left as it was.
     */
    public static Bitmap compressBitmapToSize(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        // Integer division truncates, so up to 103423 bytes still counts as 100 KB and passes.
        int size = baos.toByteArray().length / 1024;
        while (size > 100 && options > 0) {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
            size = baos.toByteArray().length / 1024;
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        bitmap = BitmapFactory.decodeStream(isBm, null, null);
        return bitmap;
    }

    public static Bitmap scaleBitmap(Bitmap src, int newWidth, int newHeight) {
        return scaleBitmapRecycle(src, newWidth, newHeight, false);
    }

    public static Bitmap decodeResource(Resources res, int id) {
        if (res == null) {
            return null;
        }
        return BitmapFactory.decodeResource(res, id);
    }

    /**
     * Returns null for a null or zero-sized source; otherwise it returns the scaled copy. The
     * source is recycled only when recycleOld is true and it is not already recycled, and after
     * that the caller must not use src.
     */
    public static Bitmap scaleBitmapRecycle(Bitmap src, int newWidth, int newHeight, boolean recycleOld) {
        if (isBitmapEmpty(src)) {
            return null;
        }
        Bitmap bitmap = Bitmap.createScaledBitmap(src, newWidth, newHeight, true);
        if (recycleOld && !src.isRecycled()) {
            src.recycle();
        }
        return bitmap;
    }

    private static boolean isBitmapEmpty(Bitmap bitmap) {
        return bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0;
    }

    /**
     * When both sizes are positive, a null src_url yields the bare base URL and a name without a
     * dot gets the base prepended with no size. Any other name goes through imageSize. With a
     * non-positive size the base is prefixed and no suffix is added.
     */
    @Deprecated
    public static String convertImageUrl(String src_url, int width, int height) {
        String url = "";
        if (width > 0 && height > 0) {
            if (src_url == null) url = Api.RESOURCE_BASE_URL;
            else url = !src_url.contains(".") ? Api.RESOURCE_BASE_URL + src_url : imageSize(width, height, src_url);
        } else {
            url = Api.RESOURCE_BASE_URL + src_url;
        }
        return url;
    }

    /**
     * Fits the size into a 720x1280 box and keeps its ratio; 0.5625 is 720/1280, so wider images
     * clamp their width and narrower ones their height. For 1000x4000 the ratio 0.25 gives y=1280
     * and x=320, so "a/b.jpg" becomes base + "a/b_1280x320.jpg", with height written before width.
     */
    private static String imageSize(int width, int height, String src_url) {
        int x = width;
        int y = height;
        if (width > 720 || height > 1280) {
            float itemImgRatio = width / (float) height;
            if (itemImgRatio >= 0.5625f) {
                x = 720;
                y = (int) (x / itemImgRatio);
            } else {
                y = 1280;
                x = (int) (itemImgRatio * y);
            }
        }
        // The segment before the first dot becomes the path and the segment after it becomes the
        // extension.
        String[] array = src_url.split("\\.");
        src_url = Api.RESOURCE_BASE_URL + array[0];
        src_url += "_" + y + "x" + x + "." + array[1];
        Log.e(TAG, "convertImageUrl: " + src_url);
        return src_url;
    }
}
