package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import ff.couple.photosuit.man.boy.dual.photo.suit.Activity.CropAct;
import ff.couple.photosuit.man.boy.dual.photo.suit.Activity.ImageEditAct;

/**
 * Shows ImageEditAct.pickedBitmap fitted into the view and lets the finger draw a free outline
 * around the part to keep. cropImage() then cuts that part out of the bitmap.
 */
public class CropView extends View {
    // CropAct stores the result of cropImage() here for EraseAct.
    public static Bitmap croppedImage;

    // Width of the soft edge in bitmap pixels when feathering is on.
    private static final float FEATHER_RADIUS = 6.0f;

    // The outline in view coordinates.
    private final Path outline = new Path();
    // True once ACTION_UP has closed the outline.
    private boolean outlineClosed = false;
    private boolean feather = false;

    private final Paint imagePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropView(Context context) {
        super(context);
        this.outlinePaint.setStyle(Paint.Style.STROKE);
        this.outlinePaint.setColor(Color.WHITE);
        this.outlinePaint.setStrokeWidth(5.0f);
        this.outlinePaint.setStrokeJoin(Paint.Join.ROUND);
        this.outlinePaint.setStrokeCap(Paint.Cap.ROUND);
        // A new view has no outline yet, so Apply has nothing to cut.
        CropAct.imageCropped = Boolean.valueOf(false);
    }

    /**
     * Drops the current outline so a new one can be drawn.
     */
    public void startTouchCrop() {
        this.outline.reset();
        this.outlineClosed = false;
        CropAct.imageCropped = Boolean.valueOf(false);
        invalidate();
    }

    /**
     * True gives the next crop a soft edge.
     */
    public void setFeater(boolean feather) {
        this.feather = feather;
    }

    /**
     * Returns the outline's bounding box cut from the picked bitmap, with everything outside the
     * outline transparent, or null when there is no closed outline.
     */
    public Bitmap cropImage() {
        Bitmap source = ImageEditAct.pickedBitmap;
        if (!this.outlineClosed || source == null) {
            return null;
        }
        // The outline was drawn on the fitted image, so take it back to bitmap pixels.
        Matrix toBitmap = new Matrix();
        fitMatrix(source).invert(toBitmap);
        Path path = new Path();
        this.outline.transform(toBitmap, path);

        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        Rect box = new Rect();
        bounds.roundOut(box);
        // A tap gives an outline with no area; that is no crop either.
        if (bounds.isEmpty() || !box.intersect(0, 0, source.getWidth(), source.getHeight()) || box.isEmpty()) {
            return null;
        }

        Bitmap result = Bitmap.createBitmap(box.width(), box.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.translate(-box.left, -box.top);

        // First the mask: the filled outline. INNER blur fades only the inside of the edge, so
        // pixels outside stay fully transparent.
        Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setColor(Color.BLACK);
        if (this.feather) {
            maskPaint.setMaskFilter(new BlurMaskFilter(FEATHER_RADIUS, BlurMaskFilter.Blur.INNER));
        }
        canvas.drawPath(path, maskPaint);

        // Then the photo, kept only where the mask is (SRC_IN takes the mask's alpha).
        Paint photoPaint = new Paint();
        photoPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, 0.0f, 0.0f, photoPaint);
        return result;
    }

    // Maps the bitmap into the view: same aspect ratio, as large as fits, centred.
    private Matrix fitMatrix(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        return matrix;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap source = ImageEditAct.pickedBitmap;
        if (source != null) {
            canvas.drawBitmap(source, fitMatrix(source), this.imagePaint);
        }
        canvas.drawPath(this.outline, this.outlinePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.outline.reset();
                this.outline.moveTo(x, y);
                this.outlineClosed = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Fast moves batch several points into one event; keep them all.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    this.outline.lineTo(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                this.outline.lineTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
                this.outline.lineTo(x, y);
                this.outline.close();
                this.outlineClosed = true;
                CropAct.imageCropped = Boolean.valueOf(cropImage() != null);
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }
}
