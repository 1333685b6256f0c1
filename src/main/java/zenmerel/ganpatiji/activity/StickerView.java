/*
 * Keeps one Matrix mapping the bitmap into the view: place() sets it once both a bitmap and a size
 * exist, onDraw draws through it and puts the frame and handles on its mapped corners, and
 * onTouchEvent picks a mode on ACTION_DOWN or on a second finger, then edits the matrix on each
 * move. DRAG translates by the finger's step, while ZOOM and HANDLE go through scaleAndRotate,
 * which applies only the change since the previous event.
 */
package zenmerel.ganpatiji.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bitmap laid over the editor: dragged with one finger, scaled and rotated with two fingers or
 * its bottom-right handle. In edit mode it draws its frame, a red delete handle at the top-left
 * corner and a blue scale/rotate handle at the bottom-right one. Touches that miss the bitmap (and,
 * in edit mode, its handles) are left to the views below.
 */
public class StickerView extends View {

    /** Reports taps on the delete handle and touches on a sticker that is not in edit mode. */
    public interface StickerOperationListener {
        void onDeleteClick();

        void onEdit(StickerView s);

        void onTop(StickerView s);
    }

    private static final int NONE = 0, DRAG = 1, ZOOM = 2, HANDLE = 3;

    private Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    /**
     * placed stays false until place() has both a bitmap and a non-zero size; drawing and touch do
     * nothing until then.
     */
    private boolean placed, inEdit;
    private StickerOperationListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 12 dp in pixels; touches count as on a handle within 1.5 times this, e.g. 18 px at density
     * 1.
     */
    private final float handleRadius;
    private int mode = NONE;
    private float lastX, lastY, lastDistance, lastAngle;

    public StickerView(Context context) {
        super(context);
        handleRadius = 12 * context.getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(2);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // place() rebuilds the matrix from scratch, so a new bitmap loses any earlier drag, scale
        // or rotation.
        place();
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(StickerOperationListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only the first real size places the bitmap; later size changes keep the user's
        // transform.
        if (!placed) {
            place();
        }
    }

    /** Centres the bitmap, shrunk to fit the view when larger than it, once the view has a size. */
    private void place() {
        placed = bitmap != null && getWidth() > 0 && getHeight() > 0;
        if (placed) {
            // Never above 1, so small bitmaps keep their natural size: 400x200 in a 200x200 view
            // gives 0.5 and is drawn 200x100 at offset (0, 50), while 64x64 in 240x240 stays at 1
            // with offset (88, 88).
            float scale = Math.min(1f, Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight()));
            matrix.setScale(scale, scale);
            matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
        }
    }

    /** Corners of the drawn bitmap in view coordinates: top-left, top-right, bottom-right, bottom-left. */
    private float[] corners() {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        float[] points = {0, 0, w, 0, w, h, 0, h};
        matrix.mapPoints(points);
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!placed) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, null);
        if (inEdit) {
            float[] c = corners();
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], paint);
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.RED);
            canvas.drawCircle(c[0], c[1], handleRadius, paint);
            paint.setColor(Color.BLUE);
            canvas.drawCircle(c[4], c[5], handleRadius, paint);
        }
    }

    private boolean near(float x, float y, float px, float py) {
        return Math.hypot(x - px, y - py) <= handleRadius * 1.5f;
    }

    private boolean onBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        // Maps the touch back into bitmap pixels, so the bounds test still holds after rotation,
        // where an axis-aligned box would not.
        matrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= bitmap.getWidth() && p[1] <= bitmap.getHeight();
    }

    private static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    private static float angle(float x1, float y1, float x2, float y2) {
        return (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!placed) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        float[] c = corners();
        // The midpoint of the top-left and bottom-right corners is the bitmap's centre under any
        // move, scale or rotation, and is the pivot for the handle.
        float cx = (c[0] + c[4]) / 2, cy = (c[1] + c[5]) / 2;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Delete is checked before the scale handle, and both before the bitmap bounds, so
                // in edit mode a handle tap just outside the bitmap still counts.
                if (inEdit && near(x, y, c[0], c[1])) {
                    mode = NONE;
                    if (listener != null) {
                        listener.onDeleteClick();
                    }
                    return true;
                }
                if (inEdit && near(x, y, c[4], c[5])) {
                    mode = HANDLE;
                    lastDistance = distance(cx, cy, x, y);
                    lastAngle = angle(cx, cy, x, y);
                    return true;
                }
                if (!onBitmap(x, y)) {
                    // Returning false declines the whole gesture, so the parent offers it to the
                    // views below, such as a lower sticker.
                    return false;
                }
                if (!inEdit && listener != null) {
                    listener.onEdit(this);
                    listener.onTop(this);
                    bringToFront();
                }
                mode = DRAG;
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    mode = ZOOM;
                    lastDistance = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    lastAngle = angle(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                } else if (mode == ZOOM && event.getPointerCount() >= 2) {
                    float x0 = event.getX(0), y0 = event.getY(0), x1 = event.getX(1), y1 = event.getY(1);
                    scaleAndRotate(distance(x0, y0, x1, y1), angle(x0, y0, x1, y1), (x0 + x1) / 2, (y0 + y1) / 2);
                } else if (mode == HANDLE) {
                    // The handle turns and scales around the centre: moving it from 50 px to 100
                    // px away doubles the size.
                    scaleAndRotate(distance(cx, cy, x, y), angle(cx, cy, x, y), cx, cy);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting any finger ends the gesture; the remaining finger moves nothing until a
                // new ACTION_DOWN.
                mode = NONE;
                return true;
            default:
                return true;
        }
    }

    private void scaleAndRotate(float newDistance, float newAngle, float px, float py) {
        // A zero distance would give a zero or infinite scale, so that step is skipped while the
        // rotation still applies.
        if (lastDistance > 0 && newDistance > 0) {
            // Ratio of new to previous span: fingers going from 100 px to 150 px apart scale by
            // 1.5 about the pivot.
            float scale = newDistance / lastDistance;
            matrix.postScale(scale, scale, px, py);
        }
        // atan2 jumps from 180 to -180, but a step of -358 degrees is the same turn as +2, so the
        // wrap is harmless.
        matrix.postRotate(newAngle - lastAngle, px, py);
        lastDistance = newDistance;
        lastAngle = newAngle;
    }
}
