/*
 * An image view scaled by a matrix that serves as a square crop frame. On the first global layout
 * with a drawable, onGlobalLayout sizes a padded square inside the view, sets the initial scale
 * and centring, and derives the zoom limits from that scale. Touches then flow through onTouch: a
 * double tap starts AutoScaleRunnable, a pinch reaches onScale, and a drag pans the image, while
 * constrainMatrix keeps the image edges from moving inside the square. Every change goes through
 * the single imageMatrix, and getClipBitmap draws the view and cuts out the square.
 */
package com.meldelin.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

public class ZoomImageView extends ImageView
        implements ScaleGestureDetector.OnScaleGestureListener,
        View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {

    private static final String TAG = "ZoomImageView";

    /**
     * Replaced by the initial scale on first layout. It is the lower clamp for pinches and the
     * target when a double tap zooms out.
     */
    private float minScale = 1.0f;

    /**
     * Static, so every instance shares it and with MID_SCALE, and each instance's first layout
     * resets them to 4 and 2 times its own minScale.
     */
    private static float MAX_SCALE = 4.0f;

    private static float MID_SCALE = 2.0f;

    /**
     * Set when a double tap posts an AutoScaleRunnable and cleared when the runnable lands on its
     * target. Double taps in between are swallowed.
     */
    private boolean isAnimating;
    /**
     * Centroid of all pointers at the previous event. The next move pans by the difference from
     * it.
     */
    private float lastFocusX;
    private float lastFocusY;

    private ScaleGestureDetector scaleDetector = null;
    private final Matrix imageMatrix = new Matrix();

    /**
     * Reused buffer, so getScale allocates nothing per touch.
     */
    private final float[] matrixValues = new float[9];

    /**
     * Distances from the view edges to the crop square, computed on first layout unless
     * setHorizontalPadding fixed the horizontal one.
     */
    private int verticalPadding = 0;
    private int horizontalPadding = 0;

    /**
     * Side length of the crop square in view pixels. It stays 0 until the first layout with a
     * drawable.
     */
    private int bitmapSize = 0;

    /**
     * Set by setHorizontalPadding; the crop square then spans the width minus both paddings.
     */
    private boolean fixedPadding = false;

    /**
     * When the finger count changes, the focus is reset to the new centroid, so adding or lifting
     * a finger does not make the image jump.
     */
    private int lastPointerCount = 0;

    private boolean skipNextMove = false;
    /**
     * Makes onGlobalLayout do its setup once. It stays true until a drawable is present at layout
     * time.
     */
    private boolean needsInitialLayout = true;

    private GestureDetector gestureDetector;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        gestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (isAnimating) {
                    return true;
                }
                float x = e.getX();
                float y = e.getY();
                // Example: with minScale 0.5, MID_SCALE is 1.0. A double tap at scale 0.7 animates
                // up to 1.0, and one at 1.0 or more animates back to 0.5, each centred on the
                // tapped point.
                if (getScale() < MID_SCALE) {
                    // The 16 ms delay spaces animation steps about one frame apart at 60 frames
                    // per second.
                    postDelayed(new AutoScaleRunnable(MID_SCALE, x, y), 16);
                    isAnimating = true;
                } else {
                    postDelayed(new AutoScaleRunnable(minScale, x, y), 16);
                    isAnimating = true;
                }
                return true;
            }
        });

        scaleDetector = new ScaleGestureDetector(context, this);
        setOnTouchListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The layout listener is registered only while attached and removed on detach, so the view
        // tree does not keep calling it after removal.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    public boolean onScale(ScaleGestureDetector detector) {
        float scale = getScale();
        float scaleFactor = detector.getScaleFactor();
        // Scales only when growing below the maximum or shrinking above the minimum. The factor is
        // then cut to land exactly on the limit. Example: scale 3.8, MAX_SCALE 4 and factor 1.1
        // would give 4.18, so the factor becomes 4/3.8 ≈ 1.053.
        if (getDrawable() != null &&
                ((scale < MAX_SCALE && scaleFactor > 1.0f) || (scale > minScale && scaleFactor < 1.0f))) {
            if (scaleFactor * scale < minScale) {
                scaleFactor = minScale / scale;
            }
            if (scaleFactor * scale > MAX_SCALE) {
                scaleFactor = MAX_SCALE / scale;
            }
            imageMatrix.postScale(scaleFactor, scaleFactor,
                    detector.getFocusX(), detector.getFocusY());
            setImageMatrix(imageMatrix);
        }
        return true;
    }

    /**
     * Returning true lets the detector go on to deliver onScale calls for this gesture.
     */
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    public void onScaleEnd(ScaleGestureDetector detector) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Events the double-tap detector consumes never reach the scale detector or the panning
        // code.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        scaleDetector.onTouchEvent(event);
        // The focus is the average of all pointer positions, so two-finger drags pan by their
        // midpoint.
        float x = 0, y = 0;
        final int pointerCount = event.getPointerCount();
        for (int i = 0; i < pointerCount; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x = x / pointerCount;
        y = y / pointerCount;
        if (pointerCount != lastPointerCount) {
            skipNextMove = false;
            lastFocusX = x;
            lastFocusY = y;
        }
        lastPointerCount = pointerCount;
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float dx = x - lastFocusX;
                float dy = y - lastFocusY;
                if (getDrawable() != null) {
                    RectF rectF = getMatrixRectF();
                    // If the scaled image is no wider than the crop square, horizontal movement is
                    // dropped; the same holds vertically below.
                    if (rectF.width() <= getWidth() - horizontalPadding * 2) {
                        dx = 0;
                    }
                    if (rectF.height() <= getHeight() - verticalPadding * 2) {
                        dy = 0;
                    }
                    imageMatrix.postTranslate(dx, dy);
                    // After translating, the image is pulled back so its edges do not enter the
                    // crop square.
                    constrainMatrix();
                    setImageMatrix(imageMatrix);
                }
                lastFocusX = x;
                lastFocusY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resetting the count makes the next gesture's first event reset the focus instead
                // of panning from a stale point.
                lastPointerCount = 0;
                break;
        }
        return true;
    }

    // Keeps the image edges from moving inside the padded crop area.
    private void constrainMatrix() {
        float deltaX = 0;
        float deltaY = 0;

        RectF rectF = getMatrixRectF();

        int width = getWidth();
        int height = getHeight();

        // The 0.01 slack absorbs float rounding when the image is exactly as big as the square.
        // Example: view width 1080 with padding 108 puts the square at 108..972; an image whose
        // left edge is at 150 gets deltaX -42. If both edge checks hold, the right-edge result
        // wins because it is assigned second.
        if (rectF.width() + 0.01 >= width - horizontalPadding * 2) {
            if (rectF.left > horizontalPadding) {
                deltaX = -rectF.left + horizontalPadding;
            }
            if (rectF.right < width - horizontalPadding) {
                deltaX = width - horizontalPadding - rectF.right;
            }
        }
        if (rectF.height() + 0.01 >= height - verticalPadding * 2) {
            if (rectF.top > verticalPadding) {
                deltaY = -rectF.top + verticalPadding;
            }
            if (rectF.bottom < height - verticalPadding) {
                deltaY = height - verticalPadding - rectF.bottom;
            }
        }
        imageMatrix.postTranslate(deltaX, deltaY);
    }

    /**
     * Maps the drawable's intrinsic bounds through the current matrix to get its on-screen
     * rectangle. Without a drawable, the result is an empty rectangle at the origin.
     */
    private RectF getMatrixRectF() {
        Matrix matrix = imageMatrix;
        RectF rectF = new RectF();
        Drawable drawable = getDrawable();
        if (drawable != null) {
            rectF.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            matrix.mapRect(rectF);
        }
        return rectF;
    }

    /**
     * Reads only the X scale. The matrix only ever receives uniform scales and translations, so
     * this equals the zoom level.
     */
    public final float getScale() {
        imageMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    @Override public void onGlobalLayout() {
        if (needsInitialLayout) {
            Drawable drawable = getDrawable();
            if (null == drawable) return;

            int viewWidth = getWidth();
            int viewHeight = getHeight();
            int bitmapWidth = drawable.getIntrinsicWidth();
            int bitmapHeight = drawable.getIntrinsicHeight();

            // Example, portrait 1080x1920 with no fixed padding: horizontal padding 108, vertical
            // padding (1920-864)/2 = 528, square side 864. Landscape 1920x1080 gives horizontal
            // 528, vertical 108 and side 864.
            if (fixedPadding) {
                bitmapSize = viewWidth - horizontalPadding * 2;
                verticalPadding = (viewHeight - bitmapSize) / 2;
            } else if (viewWidth > viewHeight) {
                verticalPadding = (int) (viewHeight * 0.1);
                horizontalPadding = (int) ((viewWidth - viewHeight * 0.8) / 2);
                bitmapSize = (int) (viewHeight * 0.8);
            } else {
                horizontalPadding = (int) (viewWidth * 0.1);
                verticalPadding = (int) ((viewHeight - viewWidth * 0.8) / 2);
                bitmapSize = (int) (viewWidth * 0.8);
            }

            Log.d(TAG, "view's width = " + viewWidth);
            Log.d(TAG, "view's height = " + viewHeight);
            Log.d(TAG, "bitmap's width = " + bitmapWidth);
            Log.d(TAG, "bitmap's height = " + bitmapHeight);

            Log.d(TAG, "mVerticalPadding = " + verticalPadding);
            Log.d(TAG, "mHorizontalPadding = " + horizontalPadding);

            Log.d(TAG, "newBitmapWidth = " + bitmapSize);

            // First guess: the larger short edge divided by the smaller, comparing bitmap and
            // view. The checks below override it whenever the bitmap fits the square in at least
            // one direction.
            float scale = 1.0f;
            int shortEdgeViewSize = Math.min(viewWidth, viewHeight);
            float ratioView = (float) shortEdgeViewSize;
            int shortEdgeBitmapSize = Math.min(bitmapWidth, bitmapHeight);
            float ratioBitmap = (float) shortEdgeBitmapSize;
            if (ratioBitmap > ratioView) {
                scale = ratioBitmap / ratioView;
            } else {
                scale = ratioView / ratioBitmap;
            }

            // Recomputes the vertical padding so the square's height equals the width between the
            // horizontal paddings. In the examples above the values do not change.
            verticalPadding = (getHeight() - (getWidth() - horizontalPadding * 2)) / 2;

            if (bitmapWidth <= getWidth() - horizontalPadding * 2 && bitmapHeight >= getHeight() - verticalPadding * 2) {
                scale = (getWidth() * 1.0f - horizontalPadding * 2) / bitmapWidth;
            }
            if (bitmapHeight <= getHeight() - verticalPadding * 2 && bitmapWidth >= getWidth() - horizontalPadding * 2) {
                scale = (getHeight() * 1.0f - verticalPadding * 2) / bitmapHeight;
            }
            // Bitmap smaller than the square in both directions: the larger ratio is taken so it
            // covers the square. Example: 400x600 into 864 gives 2.16 and 1.44, so 2.16 is used,
            // making the width 864 and the height 1296.
            if (bitmapWidth <= getWidth() - horizontalPadding * 2 && bitmapHeight <= getHeight() - verticalPadding * 2) {
                float scaleX = (getWidth() * 1.0f - horizontalPadding * 2) / bitmapWidth;
                float scaleY = (getHeight() * 1.0f - verticalPadding * 2) / bitmapHeight;
                scale = Math.max(scaleX, scaleY);
            }

            // Both zoom limits are relative to the initial fit, so double tap goes to 2 times and
            // pinch stops at 4 times that scale.
            minScale = scale;
            MID_SCALE = minScale * 2.0f;
            MAX_SCALE = minScale * 4.0f;
            // Centres the bitmap in the view first, then scales about the view centre so it stays
            // centred. Integer division can leave it up to half a pixel off.
            imageMatrix.postTranslate((viewWidth - bitmapWidth) / 2,
                    (viewHeight - bitmapHeight) / 2);
            imageMatrix.postScale(scale, scale, getWidth() / 2, getHeight() / 2);
            setImageMatrix(imageMatrix);

            needsInitialLayout = false;
        }
    }

    /**
     * Animates toward a target scale in 7% steps, one per posted frame, about a fixed focus point.
     * The step direction is fixed when the runnable is built from the current scale. Example:
     * going from 1.0 to 2.0 takes 11 steps (1.07^11 ≈ 2.105), then the final step multiplies by
     * 2.0/2.105 to land exactly on 2.0.
     */
    private class AutoScaleRunnable implements Runnable {

        static final float ZOOM_IN_RATIO = 1.07f;
        static final float ZOOM_OUT_RATIO = 0.93f;

        private float targetScale;
        private float stepScale;

        private float focusX;
        private float focusY;

        public AutoScaleRunnable(float targetScale, float focusX, float focusY) {
            this.targetScale = targetScale;
            this.focusX = focusX;
            this.focusY = focusY;
            if (getScale() < this.targetScale) {
                this.stepScale = ZOOM_IN_RATIO;
            } else {
                this.stepScale = ZOOM_OUT_RATIO;
            }
        }

        @Override
        public void run() {
            imageMatrix.postScale(stepScale, stepScale, focusX, focusY);

            // Each step is constrained, so zooming out near an edge slides the image back over the
            // square.
            constrainMatrix();
            setImageMatrix(imageMatrix);

            float currentScale = getScale();

            // Re-posts itself until the step overshoots the target. The last branch corrects the
            // overshoot and releases the double-tap lock.
            if ((stepScale > 1.0f && currentScale < targetScale) || (stepScale < 1.0f && targetScale < currentScale)) {
                postDelayed(this, 16);
            } else {
                float deltaScale = targetScale / currentScale;
                imageMatrix.postScale(deltaScale, deltaScale, focusX, focusY);
                constrainMatrix();
                setImageMatrix(imageMatrix);
                isAnimating = false;
            }
        }
    }

    /**
     * Fixes the left and right padding of the crop square instead of the default 10% of the
     * shorter edge. Takes effect on the first layout with a drawable.
     */
    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
        fixedPadding = true;
    }

    // Renders the view and returns the square area inside the paddings.
    public Bitmap getClipBitmap() {
        // ARGB_4444 uses 16 bits per pixel, half of ARGB_8888, so the result has reduced colour
        // depth. The whole view is drawn at its current size, including any parts outside the
        // square.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        draw(canvas);

        // Cuts a bitmapSize square starting at the paddings. Before the first layout with a
        // drawable, bitmapSize is 0 and createBitmap throws IllegalArgumentException.
        Bitmap clipBitmap = Bitmap.createBitmap(bitmap, horizontalPadding, verticalPadding, bitmapSize, bitmapSize);
        return clipBitmap;
    }
}
