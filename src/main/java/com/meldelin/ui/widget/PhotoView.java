/*
 * Shows one picture fitted and centred, and turns touch input into zoom and pan while zooming is
 * enabled. The drawn transform is baseMatrix followed by userMatrix. updateBaseMatrix rebuilds
 * baseMatrix when the picture or the size changes, and the pinch, scroll and double-tap callbacks
 * change userMatrix. Every change goes through applyMatrix, which clamps userMatrix against the
 * view edges and passes the product to setImageMatrix. userMatrix only ever gets uniform scales
 * and translations, so its x scale is the current zoom. setScaleType(MATRIX) is what makes the
 * ImageView use these matrices.
 */
package com.meldelin.ui.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Image view that fits its picture in the centre; while enabled, pinching zooms up to 3x,
 * dragging pans a zoomed picture, a double tap zooms in or back, and a single tap is a click.
 */
public class PhotoView extends ImageView {

    private static final float MAX_SCALE = 3.0f;
    private static final float DOUBLE_TAP_SCALE = 2.0f;

    /**
     * baseMatrix fits the picture in the view; userMatrix holds the zoom and pan on top of it.
     */
    private final Matrix baseMatrix = new Matrix();
    private final Matrix userMatrix = new Matrix();
    /**
     * Scratch product of the two matrices, reused on each applyMatrix call.
     */
    private final Matrix drawMatrix = new Matrix();
    /**
     * Scratch buffer for getUserScale, so reading the zoom allocates nothing.
     */
    private final float[] matrixValues = new float[9];
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    /**
     * Read only by onTouchEvent; enable leaves the current zoom as it is.
     */
    private boolean zoomEnabled = true;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getUserScale();
                // Example: at zoom 2.5 a raw factor 1.5 is cut to 3 / 2.5 = 1.2 and ends at
                // exactly 3x; at zoom 1 any factor below 1 becomes 1.
                float factor = detector.getScaleFactor();
                // Keeps the zoom between 1x and MAX_SCALE.
                factor = Math.max(1.0f / scale, Math.min(factor, MAX_SCALE / scale));
                // Scaling about the focus point keeps the spot between the fingers still.
                userMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The distances are how far the finger moved back since the last event, hence the
                // negation; applyMatrix then pulls the picture back if the pan went past an edge,
                // so at 1x a drag has no visible effect.
                userMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // onTouchEvent consumes events without calling super, so the click is raised here,
                // and only once a double tap is ruled out.
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any zoom above 1x goes back to the fitted view; at 1x it zooms to 2x about the
                // tap point.
                if (getUserScale() > 1.0f) {
                    userMatrix.reset();
                } else {
                    userMatrix.postScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                applyMatrix();
                return true;
            }
        });
    }

    public void enable() {
        zoomEnabled = true;
    }

    /**
     * Stops zooming and puts the picture back to its fitted size; taps still click.
     */
    public void disable() {
        zoomEnabled = false;
        // Reset before applyMatrix so the drawn matrix is the plain fit.
        userMatrix.reset();
        applyMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The ImageView constructor may set a drawable before this class's fields exist.
        if (gestureDetector != null) {
            updateBaseMatrix();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fit depends on the view size, so it is rebuilt and any zoom is dropped.
        updateBaseMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without zoom or a picture, the normal ImageView touch handling applies, clicks included.
        if (!zoomEnabled || getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        // While a pinch runs, the gesture detector is not fed, so the finger movement is not also
        // taken as a drag or a tap.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    private void updateBaseMatrix() {
        // Both matrices start over, so a new picture or size shows unzoomed.
        baseMatrix.reset();
        userMatrix.reset();
        Drawable drawable = getDrawable();
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        // With no picture or an unmeasured view, baseMatrix stays the identity.
        if (drawable != null && viewWidth > 0 && viewHeight > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            float drawableWidth = drawable.getIntrinsicWidth();
            float drawableHeight = drawable.getIntrinsicHeight();
            // Example: a 500x500 picture in a 1000x800 view gets scale min(2, 1.6) = 1.6, becomes
            // 800x800, and is moved by (100, 0) to centre it.
            float scale = Math.min(viewWidth / drawableWidth, viewHeight / drawableHeight);
            baseMatrix.postScale(scale, scale);
            baseMatrix.postTranslate((viewWidth - drawableWidth * scale) / 2, (viewHeight - drawableHeight * scale) / 2);
        }
        applyMatrix();
    }

    private float getUserScale() {
        userMatrix.getValues(matrixValues);
        // Valid because userMatrix only holds a uniform scale plus a translation.
        return matrixValues[Matrix.MSCALE_X];
    }

    /**
     * Keeps a picture larger than the view covering it, and a smaller one centred, then draws.
     */
    private void applyMatrix() {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            drawMatrix.set(baseMatrix);
            // postConcat applies userMatrix after baseMatrix, so userMatrix works in view pixels
            // and the correction below shifts the screen position directly.
            drawMatrix.postConcat(userMatrix);
            RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            // rect becomes the picture's bounds on screen.
            drawMatrix.mapRect(rect);
            float dx = fixOffset(rect.left, rect.right, getWidth());
            float dy = fixOffset(rect.top, rect.bottom, getHeight());
            // The correction is written into userMatrix itself, so an over-pan is undone for good
            // and not just in this drawing.
            userMatrix.postTranslate(dx, dy);
        }
        // Rebuilt so the drawn matrix includes the correction; this also runs with no picture.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(userMatrix);
        setImageMatrix(drawMatrix);
    }

    private float fixOffset(float start, float end, int viewSize) {
        // Example with viewSize 1000: the span 100..700 fits and gets 100, centring it at
        // 200..800; 30..2030 gets -30 to close the gap at the start; -1200..800 gets 200 to close
        // the gap at the end; otherwise nothing moves.
        float size = end - start;
        if (size <= viewSize) {
            return (viewSize - size) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < viewSize) {
            return viewSize - end;
        }
        return 0;
    }
}
