package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * One sticker on the editor canvas. The view fills its container and draws its picture through
 * its own matrix, so several stickers can overlap the same container. In edit mode it draws a
 * border round the picture and three round controls at its corners:
 * top-left (red) deletes, top-right (green) brings the sticker to the top, bottom-right (blue)
 * scales and rotates by drag around the picture's centre. Dragging the picture moves it.
 * A touch that misses the picture and its controls returns false, so it reaches the views below.
 */
public class StickerView extends View {

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }

    // Corner indexes into the mapped corner array: left-top, right-top, right-bottom.
    private static final int CORNER_DELETE = 0;
    private static final int CORNER_TOP = 1;
    private static final int CORNER_ROTATE = 2;

    private static final int MODE_NONE = 0;
    private static final int MODE_MOVE = 1;
    private static final int MODE_DELETE = 2;
    private static final int MODE_TOP = 3;
    private static final int MODE_ROTATE = 4;

    // A new picture larger than this share of the view is scaled down to it.
    private static final float FIT = 0.8f;

    /** Maps the bitmap onto the view. */
    public final Matrix matrix = new Matrix();

    /** The picture, as given. */
    public Bitmap bitmap;
    private boolean placed;
    private boolean inEdit;
    private OperationListener listener;

    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint controlPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint symbolPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path borderPath = new Path();
    private final RectF arcRect = new RectF();

    // Picture corners in view coordinates: x0,y0 (left-top) .. x3,y3 (left-bottom).
    private final float[] corners = new float[8];
    private final float controlRadius;

    private int mode = MODE_NONE;
    private float lastX;
    private float lastY;

    public StickerView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        controlRadius = 12 * density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(Color.GRAY);
        symbolPaint.setStyle(Paint.Style.STROKE);
        symbolPaint.setStrokeWidth(2 * density);
        symbolPaint.setStrokeCap(Paint.Cap.ROUND);
        symbolPaint.setColor(Color.WHITE);
    }

    public void setImageResource(int resId) {
        setBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    /** A null bitmap draws nothing and lets every touch through. */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        placed = false;
        place(getWidth(), getHeight());
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        place(w, h);
    }

    /** Centres the picture once, when both the bitmap and the view size are known. */
    private void place(int w, int h) {
        if (placed || bitmap == null || w <= 0 || h <= 0) {
            return;
        }
        float scale = Math.min(1f, Math.min(w * FIT / bitmap.getWidth(), h * FIT / bitmap.getHeight()));
        matrix.reset();
        matrix.postScale(scale, scale);
        matrix.postTranslate((w - bitmap.getWidth() * scale) / 2f, (h - bitmap.getHeight() * scale) / 2f);
        placed = true;
    }

    private void mapCorners() {
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        float[] src = {0, 0, w, 0, w, h, 0, h};
        matrix.mapPoints(corners, src);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        if (!inEdit) {
            return;
        }
        mapCorners();
        borderPath.reset();
        borderPath.moveTo(corners[0], corners[1]);
        for (int i = 2; i < 8; i += 2) {
            borderPath.lineTo(corners[i], corners[i + 1]);
        }
        borderPath.close();
        canvas.drawPath(borderPath, borderPaint);

        float s = controlRadius * 0.45f;
        // Delete: white cross on red.
        float x = drawControl(canvas, CORNER_DELETE, 0xFFE53935);
        float y = corners[CORNER_DELETE * 2 + 1];
        canvas.drawLine(x - s, y - s, x + s, y + s, symbolPaint);
        canvas.drawLine(x - s, y + s, x + s, y - s, symbolPaint);
        // Bring to top: white up arrow on green.
        x = drawControl(canvas, CORNER_TOP, 0xFF43A047);
        y = corners[CORNER_TOP * 2 + 1];
        canvas.drawLine(x, y + s, x, y - s, symbolPaint);
        canvas.drawLine(x - s, y, x, y - s, symbolPaint);
        canvas.drawLine(x + s, y, x, y - s, symbolPaint);
        // Scale and rotate: white open circle on blue.
        x = drawControl(canvas, CORNER_ROTATE, 0xFF1E88E5);
        y = corners[CORNER_ROTATE * 2 + 1];
        arcRect.set(x - s, y - s, x + s, y + s);
        canvas.drawArc(arcRect, 30, 300, false, symbolPaint);
    }

    /** Draws the control's disc and returns its x. */
    private float drawControl(Canvas canvas, int corner, int color) {
        controlPaint.setColor(color);
        canvas.drawCircle(corners[corner * 2], corners[corner * 2 + 1], controlRadius, controlPaint);
        return corners[corner * 2];
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mode = findTarget(x, y);
                if (mode == MODE_NONE) {
                    return false;
                }
                if (mode == MODE_MOVE && !inEdit && listener != null) {
                    listener.onEdit(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_MOVE) {
                    matrix.postTranslate(x - lastX, y - lastY);
                    invalidate();
                } else if (mode == MODE_ROTATE) {
                    scaleAndRotate(x, y);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                // The buttons act like clicks: only when the finger is lifted over them.
                if (mode == MODE_DELETE && hitsControl(CORNER_DELETE, x, y)) {
                    if (listener != null) {
                        listener.onDeleteClick();
                    }
                } else if (mode == MODE_TOP && hitsControl(CORNER_TOP, x, y)) {
                    bringToFront();
                    if (listener != null) {
                        listener.onTop(this);
                    }
                }
                mode = MODE_NONE;
                break;
            case MotionEvent.ACTION_CANCEL:
                mode = MODE_NONE;
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }

    /** Controls (edit mode only) win over the picture, as they overlap its corners. */
    private int findTarget(float x, float y) {
        if (inEdit) {
            if (hitsControl(CORNER_DELETE, x, y)) {
                return MODE_DELETE;
            }
            if (hitsControl(CORNER_ROTATE, x, y)) {
                return MODE_ROTATE;
            }
            if (hitsControl(CORNER_TOP, x, y)) {
                return MODE_TOP;
            }
        }
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return MODE_NONE;
        }
        float[] p = {x, y};
        inverse.mapPoints(p);
        boolean inside = p[0] >= 0 && p[0] <= bitmap.getWidth() && p[1] >= 0 && p[1] <= bitmap.getHeight();
        return inside ? MODE_MOVE : MODE_NONE;
    }

    // The touch area is a little larger than the drawn disc, for fingers.
    private boolean hitsControl(int corner, float x, float y) {
        mapCorners();
        float dx = x - corners[corner * 2];
        float dy = y - corners[corner * 2 + 1];
        float r = controlRadius * 1.5f;
        return dx * dx + dy * dy <= r * r;
    }

    /**
     * Turns and scales the picture around its centre by how the finger moved relative to that
     * centre since the last event. Shrinking stops once a side would be smaller than the controls.
     */
    private void scaleAndRotate(float x, float y) {
        float[] centre = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
        matrix.mapPoints(centre);
        float oldDx = lastX - centre[0];
        float oldDy = lastY - centre[1];
        float newDx = x - centre[0];
        float newDy = y - centre[1];
        float oldLen = (float) Math.hypot(oldDx, oldDy);
        float newLen = (float) Math.hypot(newDx, newDy);
        if (oldLen == 0 || newLen == 0) {
            return;
        }
        float factor = newLen / oldLen;
        mapCorners();
        float side = Math.min((float) Math.hypot(corners[2] - corners[0], corners[3] - corners[1]),
                (float) Math.hypot(corners[6] - corners[0], corners[7] - corners[1]));
        if (factor < 1 && side * factor < controlRadius * 3) {
            factor = 1;
        }
        float degrees = (float) Math.toDegrees(Math.atan2(newDy, newDx) - Math.atan2(oldDy, oldDx));
        matrix.postScale(factor, factor, centre[0], centre[1]);
        matrix.postRotate(degrees, centre[0], centre[1]);
    }
}
