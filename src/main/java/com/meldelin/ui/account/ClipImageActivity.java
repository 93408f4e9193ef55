/*
 * Loads an image file named by the launching intent, turns it upright from its EXIF orientation,
 * shrinks it to the screen width and shows it in a ClipImageLayout for cropping. Callers open it
 * through start(), which stores the path under EXTRA_PATH and waits for a result. initViews reads
 * that extra, then calls readExifRotation, loadBitmap (which calls scaleToScreenWidth) and
 * rotateBitmap, in that order. Confirming saves the layout's cropped bitmap as a PNG and returns
 * its path under CROP_IMAGE_KEY.
 */
package com.meldelin.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.DisplayMetrics;
import android.view.View;

import com.meldelin.R;
import com.meldelin.global.FilePath;
import com.meldelin.ui.BaseActivity;
import com.meldelin.ui.widget.ClipImageLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ClipImageActivity extends BaseActivity implements View.OnClickListener {

    private static final String EXTRA_PATH = "path";
    /**
     * Public key under which the caller finds the saved crop's file path in the result intent.
     */
    public static final String CROP_IMAGE_KEY = "crop_image";

    private ClipImageLayout clipImageLayout = null;

    /**
     * Starts the screen for a result, so the caller receives the crop in onActivityResult with the
     * same requestCode; a path that does not decode makes the screen close at once.
     */
    public static void start(Activity context, String imagePath, int requestCode) {
        Intent intent = new Intent(context, ClipImageActivity.class);
        intent.putExtra(EXTRA_PATH, imagePath);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.crop_image_layout;
    }

    @Override
    protected void initViews() {
        super.initViews();
        clipImageLayout = (ClipImageLayout) findViewById(R.id.clipImageLayout);
        clipImageLayout.setHorizontalPadding(100);

        String imagePath = getIntent().getStringExtra(EXTRA_PATH);
        // Decoding does not apply the EXIF orientation, so the rotation has to be read from the
        // original file separately.
        int rotatedDegree = readExifRotation(imagePath);

        Bitmap bitmap = loadBitmap(imagePath);
        if (bitmap != null) {
            if (rotatedDegree == 0) {
                clipImageLayout.setImageBitmap(bitmap);
            } else {
                // Rotation runs after scaling, so the width cap applies to the stored orientation:
                // a 4000x3000 photo tagged 90 becomes 1080x810 on a 1080-pixel screen, then
                // 810x1080 after turning.
                clipImageLayout.setImageBitmap(rotateBitmap(rotatedDegree, bitmap));
            }
        } else {
            // finish() does not end this method, so the click listeners below are still attached
            // before the activity closes.
            finish();
        }

        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_ok) {
            Bitmap bitmap = clipImageLayout.getClipBitmap();
            String filePath = FilePath.instance.getAvatarNewClipPath();

            saveBitmap(bitmap, filePath);

            // The file's existence is the success signal, because saveBitmap logs its errors and
            // deletes a partial file; without it no result is set and the caller gets the default
            // RESULT_CANCELED.
            if (new File(filePath).exists()) {
                Intent intent = new Intent();
                intent.putExtra(CROP_IMAGE_KEY, filePath);
                setResult(Activity.RESULT_OK, intent);
            }
        }
        finish();
    }

    /**
     * Replaces any old file and creates missing parent directories before writing a PNG; on a
     * failed compress, write or close the file is deleted, so callers test success by existence.
     * Quality 100 has no effect for PNG.
     */
    private void saveBitmap(Bitmap bitmap, String bitName) {
        File file = new File(bitName);
        if (file.exists()) {
            file.delete();
        }

        File parentFile = file.getParentFile();
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }

        FileOutputStream out = null;
        try {
            file.createNewFile();
            out = new FileOutputStream(file);
            // compress() reports failure by returning false rather than throwing, so it is turned
            // into an IOException to reach the cleanup in the catch.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("PNG compress failed");
            }
            out.flush();
        }
        catch (IOException e) {
            e.printStackTrace();
            file.delete();
        }
        finally {
            if (out != null) {
                try {
                    out.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                    file.delete();
                }
            }
        }
    }

    /**
     * Returns null when the path is null, has no parent directory, cannot be opened or does not
     * decode.
     */
    private Bitmap loadBitmap(String imagePath) {
        Bitmap bitmap = null;
        if (imagePath != null) {
            File file = new File(imagePath);
            File parentFile =file.getParentFile();
            if (parentFile != null) {
                if (!parentFile.exists()) {
                    parentFile.mkdirs();
                }

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 1;
                options.inJustDecodeBounds = false;
                options.inPurgeable = true;
                options.inInputShareable = true;
                options.inDither = false;
                // 当系统内存不够时候图片自动被回收
                options.inPurgeable = true;

                FileInputStream imageInFile = null;
                try {
                    imageInFile = new FileInputStream(imagePath);
                    bitmap = BitmapFactory.decodeFileDescriptor(imageInFile.getFD(), null, options);
                    // an undecodable file yields null, which the caller handles
                    if (bitmap != null) {
                        bitmap = scaleToScreenWidth(bitmap);
                    }
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
                finally {
                    // Closing in finally releases the descriptor whether or not decoding
                    // succeeded.
                    if (imageInFile != null) {
                        try {
                            imageInFile.close();
                        }
                        catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        return bitmap;
    }

    /**
     * Only the three pure rotations map to degrees; a missing tag, the normal value, flip or
     * transpose values, and an IOException all give 0.
     */
    private int readExifRotation(String imagePath) {
        int rotatedDegree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(imagePath);
            int attribute = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (attribute) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotatedDegree = 270;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotatedDegree = 180;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotatedDegree = 90;
                    break;
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }

        return rotatedDegree;
    }

    /**
     * A matrix passed to createBitmap resizes the output to the rotated bounds, so 90 or 270 swap
     * width and height.
     */
    private Bitmap rotateBitmap(int degree, Bitmap bitmap) {
        Matrix m = new Matrix();
        m.postRotate(degree);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), m, false);
        return bitmap;
    }

    private Bitmap scaleToScreenWidth(Bitmap bitmap) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        if (bitmap.getWidth() > screenWidth) {
            // Scales down, never up; multiplying before dividing keeps integer precision:
            // 3000*1080/4000 = 810 for a 4000x3000 bitmap on a 1080-wide screen.
            int newHeight = bitmap.getHeight() * screenWidth / bitmap.getWidth();
            return Bitmap.createScaledBitmap(bitmap, screenWidth, newHeight, true);
        } else {
            return bitmap;
        }
    }

}
