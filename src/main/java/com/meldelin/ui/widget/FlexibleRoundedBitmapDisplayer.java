/*
 * Gives an image loader a displayer that shows each loaded bitmap rounded at only the chosen
 * corners. display wraps the bitmap in a FlexibleRoundedDrawable, which stretches the bitmap over
 * its bounds through a shader and draws a rounded rectangle with it, then paints square patches
 * over the corners left out of the bitmask. The radius and corner mask are fixed when the
 * displayer is built and passed on to each drawable.
 */
package com.meldelin.ui.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

//自定义的圆角的图片显示器

@SuppressWarnings({"WeakerAccess","unused"})
public class FlexibleRoundedBitmapDisplayer implements BitmapDisplayer {

    // Corner bitmask values; combine them with | to choose the corners to round, CORNER_ALL being
    // all four bits together.
    public static final int CORNER_TOP_LEFT = 0x0001;
    public static final int CORNER_TOP_RIGHT = 0x0002;
    public static final int CORNER_BOTTOM_LEFT = 0x0004;
    public static final int CORNER_BOTTOM_RIGHT = 0x0008;
    public static final int CORNER_ALL = 0x000f;

    protected int radius;
    protected int corners;

    public FlexibleRoundedBitmapDisplayer(int radius) {
        this.radius = radius;
        this.corners = CORNER_ALL;
    }

    public FlexibleRoundedBitmapDisplayer(int radius,int corners){
        this.radius = radius;
        this.corners = corners;
    }
    
    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        // Rejects any target that is not an ImageViewAware by throwing IllegalArgumentException.
        if(!(imageAware instanceof ImageViewAware)){
            throw new IllegalArgumentException("ImageAware should wrap ImageView. ImageViewAware is expected.");
        }

        imageAware.setImageDrawable(new FlexibleRoundedDrawable(bitmap,radius,corners));
    }

    public static class FlexibleRoundedDrawable extends Drawable{

        protected final float radius;
        protected final BitmapShader bitmapShader;
        protected final RectF bounds = new RectF();
        protected final RectF bitmapRect;
        protected final Paint paint;
        private int corners;

        public FlexibleRoundedDrawable(Bitmap bitmap, int radius, int corners) {
            this.radius = radius;
            this.corners = corners;
            // CLAMP repeats the edge pixels if the shader is sampled past the bitmap, though
            // onBoundsChange scales the bitmap to cover the whole bounds.
            bitmapShader = new BitmapShader(bitmap,Shader.TileMode.CLAMP,Shader.TileMode.CLAMP);
            bitmapRect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());

            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setShader(bitmapShader);

        }

        @Override
        protected void onBoundsChange(@NonNull Rect bounds) {
            super.onBoundsChange(bounds);
            // The rectangle is kept at the origin with only the width and height, so drawing
            // assumes the canvas origin is at the drawable's top-left.
            this.bounds.set(0, 0, bounds.width(), bounds.height());

            Matrix shaderMatrix = new Matrix();
            // FILL scales width and height separately, so the bitmap is stretched to the bounds
            // and its aspect ratio is not kept.
            shaderMatrix.setRectToRect(bitmapRect,this.bounds, Matrix.ScaleToFit.FILL);
            bitmapShader.setLocalMatrix(shaderMatrix);
        }

        @Override
        public void draw(@NonNull Canvas canvas) {

                // The whole image is drawn first with every corner rounded; the squares below then
                // put back the corners whose bit is clear.
                canvas.drawRoundRect(bounds, radius, radius, paint);

            // corners not selected for rounding are covered with a square
            float topLeftRadius = (corners & CORNER_TOP_LEFT) != 0 ? 0 : radius;
            float topRightRadius = (corners & CORNER_TOP_RIGHT) != 0 ? 0 : radius;
            float bottomLeftRadius = (corners & CORNER_BOTTOM_LEFT) != 0 ? 0 : radius;
            float bottomRightRadius = (corners & CORNER_BOTTOM_RIGHT) != 0 ? 0 : radius;

            if (topLeftRadius != 0) {
                // The patch uses the same shader paint, so it fills the corner with the matching
                // bitmap pixels.
                canvas.drawRect(0, 0, topLeftRadius, topLeftRadius, paint);
            }
            if (topRightRadius != 0) {
                canvas.drawRect(bounds.right - topRightRadius, 0, bounds.right, topRightRadius, paint);
            }
            if (bottomLeftRadius != 0) {
                canvas.drawRect(0, bounds.bottom - bottomLeftRadius, bottomLeftRadius, bounds.bottom, paint);
            }
            if (bottomRightRadius != 0) {
                canvas.drawRect(bounds.right - bottomRightRadius, bounds.bottom - bottomRightRadius, bounds.right, bounds.bottom, paint);
            }

        }

        @Override
        public void setAlpha(int i) {
            paint.setAlpha(i);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Rounded corners leave transparent pixels, so the drawable reports itself as
            // translucent.
            return PixelFormat.TRANSLUCENT;
        }

    }

}
