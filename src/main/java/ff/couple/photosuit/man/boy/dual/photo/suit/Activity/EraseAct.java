/*
 * Lets the user erase parts of a cropped photo with a finger, restore them from the original, and
 * hand the edited bitmap back. onCreate copies CropView.croppedImage into ImageHolder.bitmap and
 * adds an EraseView. When that view is first sized, it keeps the image as baseBitmap and replaces
 * ImageHolder.bitmap with a working copy that strokes are painted into. Tool buttons switch the
 * view between pan/zoom and drawing with an eraser or restore paint. Each finished stroke goes on
 * a list, so undo, redo and reset rebuild the copy from the original. Done stores the working copy
 * in resultBitmap and finishes with RESULT_OK.
 */
package ff.couple.photosuit.man.boy.dual.photo.suit.Activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import ff.couple.photosuit.man.boy.dual.photo.suit.R;
import ff.couple.photosuit.man.boy.dual.photo.suit.splash.LauncherActivity;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.AdCallback;
import unnamed.AdRequestData;
import unnamed.BaseActivity;
import unnamed.CropView;
import unnamed.FullScreenAd;
import unnamed.ImageHolder;
import unnamed.Stroke;

@SuppressLint({"NewApi"})
public class EraseAct extends BaseActivity implements View.OnClickListener {
    // Static, so the edited bitmap stays reachable after this activity finishes. Only the Done
    // button sets it, to the working copy held in ImageHolder.bitmap.
    public static Bitmap resultBitmap = null;
    // Display size in pixels, read once in onCreate. The bottom bar is sized to a tenth of the
    // height and each tool icon to a tenth of the width.
    public static int screenHeight;
    public static int screenWidth;
    public FullScreenAd interstitialAd;
    public LinearLayout bottomBar;
    public LinearLayout canvasContainer;

    public EraseView eraseView;
    public SeekBar offsetSeekBar;
    public SeekBar strokeSeekBar;
    public ImageView undoButton, redoButton, panButton, eraserButton, restoreButton, backButton, resetButton, doneButton;
    public TextView undoLabel, redoLabel, panLabel, eraserLabel, restoreLabel;

    // Finished strokes in drawing order. redrawAll replays them over the original image, so this
    // list alone defines the current edit.
    public ArrayList<Stroke> strokes = new ArrayList<Stroke>();
    // Redo stack. Undo pushes the last stroke here, redo pops it back, and starting a new stroke
    // empties it.
    public ArrayList<Stroke> undoneStrokes = new ArrayList<Stroke>();

    // Shared by both seek bars. The view id picks which brush setting changes, and the view is
    // redrawn so the cursor follows the bar while it is dragged.
    public SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            switch (seekBar.getId()) {
                case R.id.stroke_seek_bar:

                    // A progress of 10 or less leaves the current width unchanged. For example,
                    // progress 40 gives a 40px stroke and a 20px radius for the on-screen cursor
                    // circle.
                    if (progress > 10) {
                        eraseView.eraserPaint.setStrokeWidth((float) progress);
                        eraseView.brushRadius = (((float) progress) * 1.0f) / 2.0f;
                    }
                    break;
                case R.id.offset_seek_bar:

                    // The drawing point sits this many pixels above the finger. Progress 70 gives
                    // 140, the view's own default.
                    eraseView.cursorOffset = progress * 2;
                    break;
            }
            eraseView.invalidate();
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    // Creates the interstitial with a unit id taken from remote config. Because it reloads on
    // every close, a shown ad is followed by a fresh request.
    public final void setupAd(Context context) {
        interstitialAd = new FullScreenAd(context);
        interstitialAd.setAdUnitId(LauncherActivity.remoteConfig.getString("erase_admob_inter"));
        interstitialAd.setAdListener(new AdCallback() {
            @Override
            public void onAdClosed() {
                loadAd();
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }
            @Override
            public void onAdLoaded() {
            }
            @Override
            public void onAdOpened() {
            }


        });
    }

    // Skips the request when an ad is already loaded, so repeated calls do not stack requests.
    public final void loadAd() {
        if (interstitialAd != null && !interstitialAd.isLoaded()) {
            interstitialAd.loadAd(new AdRequestData.Builder().build());
        }
    }

    // Clears the highlight from every tool icon and label. Callers then tint only the chosen one,
    // so a single tool looks selected.
    public final void resetToolColors() {
        eraserButton.setColorFilter(null);
        eraserLabel.setTextColor(getResources().getColor(R.color.tool_label_default_color));
        restoreButton.setColorFilter(null);
        restoreLabel.setTextColor(getResources().getColor(R.color.tool_label_default_color));
        undoButton.setColorFilter(null);
        undoLabel.setTextColor(getResources().getColor(R.color.tool_label_default_color));
        redoButton.setColorFilter(null);
        redoLabel.setTextColor(getResources().getColor(R.color.tool_label_default_color));
        panButton.setColorFilter(null);
        panLabel.setTextColor(getResources().getColor(R.color.tool_label_default_color));
        backButton.setColorFilter(null);
        resetButton.setColorFilter(null);
        doneButton.setColorFilter(null);
    }

    // INVISIBLE keeps the bar's layout space instead of collapsing it.
    public void setBottomBarVisible(boolean visible) {
        if (visible) {
            bottomBar.setVisibility(View.VISIBLE);
        } else {
            bottomBar.setVisibility(View.INVISIBLE);
        }
    }

    // Does nothing if no ad has finished loading yet; the caller carries on either way.
    public final void showAd() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    // Tool buttons do nothing until the view holds its original image (baseBitmap, set on first
    // layout). Each button clears the other highlights and tints itself. Only erase and restore
    // show the bottom bar.
    public void click(View view) {
        if (eraseView.baseBitmap != null) {
            switch (view.getId()) {
                case R.id.btn_undo:
                    resetToolColors();
                    setBottomBarVisible(false);
                    undoButton.setColorFilter(getResources().getColor(R.color.tool_label_onselect_color));
                    undoLabel.setTextColor(getResources().getColor(R.color.tool_label_onselect_color));
                    eraseView.undo();
                    break;
                case R.id.btn_redo:
                    resetToolColors();
                    setBottomBarVisible(false);
                    redoButton.setColorFilter(getResources().getColor(R.color.tool_label_onselect_color));
                    redoLabel.setTextColor(getResources().getColor(R.color.tool_label_onselect_color));
                    eraseView.redo();
                    break;
                case R.id.btn_pan:
                    resetToolColors();
                    setBottomBarVisible(false);
                    panButton.setColorFilter(getResources().getColor(R.color.tool_label_onselect_color));
                    panLabel.setTextColor(getResources().getColor(R.color.tool_label_onselect_color));
                    eraseView.setPanMode();
                    break;
                case R.id.btn_erase:
                    resetToolColors();
                    setBottomBarVisible(true);
                    eraserButton.setColorFilter(getResources().getColor(R.color.tool_label_onselect_color));
                    eraserLabel.setTextColor(getResources().getColor(R.color.tool_label_onselect_color));
                    eraseView.setEraserMode();
                    break;
                case R.id.btn_restore:
                    resetToolColors();
                    setBottomBarVisible(true);
                    restoreButton.setColorFilter(getResources().getColor(R.color.tool_label_onselect_color));
                    restoreLabel.setTextColor(getResources().getColor(R.color.tool_label_onselect_color));
                    eraseView.setRestoreMode();
                    break;
            }
        }

        // While a drawing tool is active, the inverse is rebuilt from the current imageMatrix.
        // This makes new strokes map screen points to the right bitmap pixels after a pan or zoom,
        // since the touch code never updates inverseMatrix itself.
        if (eraseView.isDrawing() && ImageHolder.bitmap != null) {
            Matrix matrix = eraseView.imageMatrix;
            matrix.invert(eraseView.inverseMatrix);
        }
    }


    @Override
    public void onClick(View view) {
        // Back, reset and done are the only buttons wired to this listener in onCreate. Any other
        // id falls through without effect.
        int id = view.getId();
        if (id != R.id.btn_back) {
            if (id != R.id.btn_reset) {
                if (id == R.id.btn_done) {
                    resetToolColors();
                    doneButton.setColorFilter(getResources().getColor(R.color.tool_label_onselect_color));
                    // Slots 1 and 2 take the same path. Any other value leaves the activity open,
                    // with only the Done icon highlighted.
                    int targetSlot = ImageEditAct.targetSlot;
                    if (targetSlot == 1) {
                        // At this point ImageHolder.bitmap is the working copy with the strokes
                        // painted in, not the original.
                        resultBitmap = ImageHolder.bitmap;
                        showAd();
                        setResult(RESULT_OK);
                        finish();
                    } else if (targetSlot == 2) {
                        resultBitmap = ImageHolder.bitmap;
                        showAd();
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            } else {
                resetToolColors();
                resetButton.setColorFilter(getResources().getColor(R.color.tool_label_onselect_color));
                // Opens a confirmation dialog. The strokes are cleared only if the user answers
                // Yes.
                eraseView.requestReset();
            }
        } else {
            resetToolColors();
            // Back reopens ImageEditAct as a new activity instead of returning a result.
            startActivity(new Intent(this, ImageEditAct.class));
            finish();
        }

    }


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // No title and fullscreen must both be set before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_erase);

        // The interstitial is created and requested only when the remote flag is on. Otherwise
        // interstitialAd stays null and showAd does nothing.
        if (LauncherActivity.remoteConfig.getBoolean("is_start_admobinter")) {
            setupAd(this);
            loadAd();
        }

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenWidth = displaymetrics.widthPixels;
        screenHeight = displaymetrics.heightPixels;

        eraserLabel = (TextView) findViewById(R.id.btn_erase_label);
        restoreLabel = (TextView) findViewById(R.id.btn_restore_label);

        undoLabel = (TextView) findViewById(R.id.btn_undo_label);
        redoLabel = (TextView) findViewById(R.id.btn_redo_label);
        panLabel = (TextView) findViewById(R.id.btn_pan_label);


        bottomBar = (LinearLayout) findViewById(R.id.bottom_bar);
        // Layout params are changed before the first layout pass, so no requestLayout is needed.
        // For example, a 2000px-tall screen gives a 200px bar.
        bottomBar.getLayoutParams().height = screenHeight / 10;


        undoButton = (ImageView) findViewById(R.id.btn_undo);
        // Square icons a tenth of the screen width; on a 1080px-wide screen that is 108px.
        undoButton.getLayoutParams().width = screenWidth / 10;
        undoButton.getLayoutParams().height = screenWidth / 10;

        redoButton = (ImageView) findViewById(R.id.btn_redo);
        redoButton.getLayoutParams().width = screenWidth / 10;
        redoButton.getLayoutParams().height = screenWidth / 10;

        panButton = (ImageView) findViewById(R.id.btn_pan);
        panButton.getLayoutParams().width = screenWidth / 10;
        panButton.getLayoutParams().height = screenWidth / 10;

        eraserButton = (ImageView) findViewById(R.id.btn_erase);
        eraserButton.getLayoutParams().width = screenWidth / 10;
        eraserButton.getLayoutParams().height = screenWidth / 10;

        restoreButton = (ImageView) findViewById(R.id.btn_restore);
        restoreButton.getLayoutParams().width = screenWidth / 10;
        restoreButton.getLayoutParams().height = screenWidth / 10;

        // Marks pan as the starting tool, which matches the view's default of drawing = false.
        panLabel.setTextColor(Color.parseColor("#FFFFFF"));
        canvasContainer = (LinearLayout) findViewById(R.id.container);


        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Must run before the EraseView is sized, because onSizeChanged reads ImageHolder.bitmap
        // as the image to edit.
        ImageHolder.bitmap = CropView.croppedImage;
        eraseView = new EraseView(this, this);
        canvasContainer.addView(eraseView, layoutParams);

        offsetSeekBar = (SeekBar) findViewById(R.id.offset_seek_bar);
        strokeSeekBar = (SeekBar) findViewById(R.id.stroke_seek_bar);

        // These calls run before the listener is attached, so they do not reach the view. It keeps
        // its own defaults (10px radius, 140px offset) until a bar is moved.
        strokeSeekBar.setProgress(30);
        offsetSeekBar.setProgress(70);

        setBottomBarVisible(false);
        offsetSeekBar.setOnSeekBarChangeListener(seekBarListener);
        strokeSeekBar.setOnSeekBarChangeListener(seekBarListener);

        backButton = (ImageView) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        resetButton = (ImageView) findViewById(R.id.btn_reset);
        resetButton.setOnClickListener(this);
        doneButton = (ImageView) findViewById(R.id.btn_done);

        doneButton.setOnClickListener(this);

    }

    public void onResume() {
        super.onResume();
    }

    // Left empty, so the system back key does nothing. The screen is left only through the Back or
    // Done buttons.
    public void onBackPressed() {
    }


    // Canvas for the edit. It draws the working bitmap through imageMatrix and shows a cursor
    // above the finger. In drawing mode it paints the current path into the bitmap through
    // inverseMatrix.
    public class EraseView extends View {
        /**
         * Untouched original image. It is the source for redrawAll and for the restore brush.
         */
        public Bitmap baseBitmap;
        public Bitmap cursorBitmap;
        public Matrix cursorMatrix;
        public float cursorScale = 0.0f;

        public Paint cursorPaint;
        public float cursorX;
        public float cursorY;
        /**
         * One paint serves both brushes: the mode setters switch it between a CLEAR eraser and a
         * shader that copies original pixels.
         */
        public Paint eraserPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        /**
         * Maps view coordinates back to working-bitmap coordinates so strokes land on the pixels
         * under the cursor.
         */
        public Matrix inverseMatrix;
        public float lastX;
        public float lastY;
        /**
         * Draws into the working bitmap (ImageHolder.bitmap), not onto the screen.
         */
        public Canvas maskCanvas;
        public Path path;
        /**
         * True in erase or restore mode, where touches draw strokes. False in pan mode, where
         * touches move, scale and rotate imageMatrix.
         */
        public boolean drawing = false;

        /**
         * Maps working-bitmap coordinates to view coordinates; changed by pan, zoom and rotate
         * gestures.
         */
        public Matrix imageMatrix = new Matrix();

        static final int MODE_NONE = 0;
        static final int MODE_DRAG = 1;
        static final int MODE_ZOOM = 2;
        /**
         * Where the first finger went down; drag distance is measured from here.
         */
        public PointF downPoint = new PointF();

        /**
         * 图片之前的操作矩阵
         */
        public Matrix savedMatrix = new Matrix();
        public Shader brushShader;
        public float startAngle, currentAngle;
        /**
         * Set when a second finger goes down in pan mode and cleared when a finger lifts. The zoom
         * branch checks it before rotating.
         */
        public float[] startTouches;
        public int cursorOffset = 140;
        public PointF midPoint = new PointF();
        public float brushRadius = 10.0f;
        /**
         * 当前的模式
         */
        public int touchMode = MODE_NONE;

        /**
         * 两个手指初始距离
         */
        public float startDistance = 1f;
        /**
         * Latest view size from onSizeChanged, used to fit the image and to size the finger dot.
         */
        public int viewHeight;
        public int viewWidth;
        /**
         * Last touch position. onDraw places the cursor relative to it.
         */
        public float touchX = 50.0f;
        public float touchY = 100.0f;
        public final EraseAct owner;

        /**
         * Starts with the eraser configuration: transparent colour with CLEAR xfermode, so drawn
         * paths cut pixels out of the bitmap. The stroke width is twice brushRadius (20px).
         */
        public EraseView(EraseAct eraseAct, Context context) {
            super(context);
            owner = eraseAct;

            eraserPaint.setStyle(Paint.Style.STROKE);
            eraserPaint.setColor(Color.TRANSPARENT);
            eraserPaint.setDither(true);
            eraserPaint.setStrokeJoin(Paint.Join.ROUND);
            eraserPaint.setStrokeWidth(brushRadius * 2.0f);
            eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            cursorPaint.setStyle(Paint.Style.FILL);
            cursorPaint.setColor(Color.RED);
            cursorPaint.setStrokeWidth(5.0f);
            path = new Path();

            cursorBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cursor);
            cursorMatrix = new Matrix();
        }

        /**
         * Called from onSizeChanged. It keeps the given bitmap as the original, makes a new
         * working bitmap and fits the original to the view. It also resets both stroke lists, so
         * any earlier edit is dropped.
         */
        private void setBitmap(Bitmap bitmap) {
            baseBitmap = bitmap;
            ImageHolder.bitmap = Bitmap.createBitmap(500, 500, Bitmap.Config.ARGB_8888);
            // Takes the larger of the two ratios, so the image covers the whole view. For example,
            // a 1080x1500 view and a 500x500 image give max(2.16, 3.0) = 3.0.
            float max = Math.max(((float) viewWidth) * 1.0f / ((float) bitmap.getWidth()) * 1.0f, ((float) viewHeight) * 1.0f / ((float) bitmap.getHeight()) * 1.0f);
            imageMatrix.setScale(max, max);
            maskCanvas = new Canvas(ImageHolder.bitmap);
            inverseMatrix = new Matrix();
            imageMatrix.invert(inverseMatrix);
            // The canvas matrix is still identity, so the working copy starts as the original
            // drawn at its own origin.
            maskCanvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
            brushShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            // Gets its own copy of the current imageMatrix, so later gestures do not shift the
            // shader.
            brushShader.setLocalMatrix(new Matrix(imageMatrix));
            strokes.clear();
            undoneStrokes.clear();
            invalidate();
        }

        /**
         * Angle in degrees, in the range -180 to 180, of the line from pointer 1 to pointer 0. For
         * example, a dx of 10 and a dy of 10 give 45.
         */
        public final float angleOf(MotionEvent motionEvent) {
            return (float) Math.toDegrees(Math.atan2((double) (motionEvent.getY(0) - motionEvent.getY(1)), (double) (motionEvent.getX(0) - motionEvent.getX(1))));
        }

        /**
         * On Yes, both stroke lists are emptied and the working bitmap is rebuilt from the
         * original alone. A reset cannot be undone.
         */
        @SuppressLint({"NewApi"})
        public final void showResetDialog() {
            AlertDialog.Builder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder = new AlertDialog.Builder(owner, android.R.style.Theme_Material_Dialog_Alert);
            } else {
                builder = new AlertDialog.Builder(owner);
            }
            builder.setTitle("Reset");
            builder.setMessage("Do you want to Reset?");
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int which) {


                    undoneStrokes.clear();
                    strokes.clear();
                    redrawAll();
                    invalidate();
                    dialogInterface.dismiss();
                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int which) {


                    dialogInterface.dismiss();
                }
            });
            builder.create().show();
        }

        /**
         * Begins a new path at the cursor point and records it as the last accepted point for
         * extendStroke.
         */
        public final void startStroke(float x, float y) {
            path.reset();
            path.moveTo(x, y);
            lastX = x;
            lastY = y;
        }

        /**
         * Centre between the first two pointers, used as the pivot for pinch scaling.
         */
        public final void midpoint(PointF pointF, MotionEvent motionEvent) {
            pointF.set((motionEvent.getX(0) + motionEvent.getX(1)) / 2.0f, (motionEvent.getY(0) + motionEvent.getY(1)) / 2.0f);
        }

        @SuppressLint({"FloatMath"})
        public final float spacing(MotionEvent motionEvent) {
            float x = motionEvent.getX(0) - motionEvent.getX(1);
            float y = motionEvent.getY(0) - motionEvent.getY(1);
            return (float) Math.sqrt((double) ((x * x) + (y * y)));
        }

        /**
         * Closes the path at the last accepted point and records the stroke with the current
         * mapping and paint. The path is reset for the next touch.
         */
        public final void endStroke() {
            path.lineTo(lastX, lastY);
            strokes.add(new Stroke(path, inverseMatrix, eraserPaint));
            path.reset();
        }

        /**
         * Moves shorter than 4px on both axes are skipped. Otherwise a quadratic curve is added,
         * with the last point as control and the midpoint as end, which smooths the line. For
         * example, last (100,100) and new (110,104) give a control point of (100,100) and an end
         * of (105,102).
         */
        public final void extendStroke(float endX, float endY) {
            float dx = Math.abs(endX - lastX);
            float dy = Math.abs(endY - lastY);
            if (dx >= 4.0f || dy >= 4.0f) {
                path.quadTo(lastX, lastY, (lastX + endX) / 2.0f, (lastY + endY ) / 2.0f);
                lastX = endX;
                lastY = endY;
            }
        }

        /**
         * The CLEAR xfermode makes painted areas fully transparent, whatever the paint colour.
         * Removing the shader undoes the restore mode.
         */
        public void setEraserMode() {
            setToggle(true);
            eraserPaint.setColor(Color.TRANSPARENT);
            eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            eraserPaint.setShader(null);
        }

        public boolean isDrawing() {
            return drawing;
        }


        /**
         * Rebuilds the working bitmap from scratch: identity matrix, clear, the original at the
         * origin, then every stored stroke with its own matrix and paint. Undo, redo and reset all
         * depend on this replay.
         */
        public void redrawAll() {
            maskCanvas.setMatrix(new Matrix());
            maskCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            maskCanvas.drawBitmap(baseBitmap, 0.0f, 0.0f, null);
            Iterator<Stroke> it = strokes.iterator();
            while (it.hasNext()) {
                Stroke stroke = it.next();
                maskCanvas.setMatrix(stroke.getMatrix());
                maskCanvas.drawPath(stroke.getPath(), stroke.getPaint());
            }
        }

        /**
         * Shows a toast and returns when there is nothing to redo. Otherwise it moves the most
         * recently undone stroke back and replays everything.
         */
        public void redo() {
            if (undoneStrokes.isEmpty()) {
                Toast.makeText(owner.getApplicationContext(), "U can not redo", Toast.LENGTH_SHORT).show();
                return;
            }
            strokes.add(undoneStrokes.remove(undoneStrokes.size() - 1));
            redrawAll();
            invalidate();
        }


        /**
         * Paints with pixels of the original instead of clearing. The shader's local imageMatrix
         * and the canvas's inverseMatrix cancel out, so each restored pixel comes from the same
         * spot in the original. Setting the colour to white keeps full alpha.
         */
        public void setRestoreMode() {
            setToggle(true);
            brushShader = new BitmapShader(baseBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            brushShader.setLocalMatrix(new Matrix(imageMatrix));
            eraserPaint.setShader(brushShader);
            eraserPaint.setColor(Color.WHITE);
            eraserPaint.setXfermode(null);
        }


        /**
         * Goes through the dialog, so nothing changes until the user confirms.
         */
        public void requestReset() {
            showResetDialog();
        }


        /**
         * Shows a toast and returns when there are no strokes. Otherwise it moves the last stroke
         * to the redo stack and replays the rest from the original.
         */
        public void undo() {
            if (strokes.isEmpty()) {
                Toast.makeText(owner.getApplicationContext(), "U can not undo", Toast.LENGTH_SHORT).show();
                return;
            }
            undoneStrokes.add(strokes.remove(strokes.size() - 1));
            redrawAll();
            invalidate();
        }

        /**
         * Draws the working bitmap through imageMatrix. In drawing mode it also draws the cursor
         * and paints the current path into the bitmap, so an erase shows up while the finger
         * moves.
         */
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (ImageHolder.bitmap != null) {
                canvas.drawBitmap(ImageHolder.bitmap, imageMatrix, null);
                if (drawing) {
                    cursorX = touchX;
                    cursorY = touchY - ((float) cursorOffset);
                    // Scales the cursor image to the brush diameter. For example, a 20px radius
                    // and an 80px-wide cursor image give 0.5.
                    this.cursorScale = ((brushRadius * 2.0f) * 1.0f) / (((float) cursorBitmap.getWidth()) * 1.0f);
                    cursorMatrix.setScale(this.cursorScale, this.cursorScale);
                    cursorMatrix.postTranslate(cursorX - brushRadius, cursorY - brushRadius);
                    canvas.drawCircle(cursorX, cursorY, brushRadius, cursorPaint);
                    canvas.drawBitmap(cursorBitmap, cursorMatrix, null);
                    // Small dot under the actual finger, with a radius of a fortieth of the view
                    // width (27px on a 1080px view).
                    canvas.drawCircle(touchX, touchY, (float) (viewWidth / 40), cursorPaint);

                    // The whole growing path is drawn again on every frame. Clearing the same
                    // pixels twice gives the same result.
                    maskCanvas.setMatrix(inverseMatrix);
                    maskCanvas.drawPath(path, eraserPaint);
                }
            } else {
                // Reached only when there is no working bitmap. The text is drawn with the brush
                // paint.
                eraserPaint.setTextSize(50.0f);
                canvas.drawText("No image", (float) (viewWidth / 4), (float) (viewHeight / 2), eraserPaint);
            }
        }

        /**
         * Each size change re-runs setBitmap with whatever ImageHolder.bitmap holds at that
         * moment, which also empties both stroke lists.
         */
        public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
            super.onSizeChanged(width, height, oldWidth, oldHeight);
            viewWidth = width;
            viewHeight = height;
            setBitmap(ImageHolder.bitmap);
        }


        /**
         * A single handler drives both modes. In drawing mode, fingers build a stroke at the
         * cursor point. In pan mode, one finger drags the image and two fingers scale and rotate
         * it around fixed pivots.
         */
        public boolean onTouchEvent(MotionEvent motionEvent) {

            touchX = motionEvent.getX();
            touchY = motionEvent.getY();
            float mouseX = touchX;
            // Strokes follow the cursor tip, shifted cursorOffset pixels above the finger, so the
            // finger does not hide the area being edited.
            float mouseY = touchY - ((float) cursorOffset);

            // Masking strips the pointer index from the action.
            int action = motionEvent.getAction() & MotionEvent.ACTION_MASK;
            if (action != MotionEvent.ACTION_DOWN) {
                if (action != MotionEvent.ACTION_UP) {
                    if (action != MotionEvent.ACTION_MOVE) {
                        // A second finger is handled only in pan mode. In drawing mode it is
                        // ignored.
                        if (action == MotionEvent.ACTION_POINTER_DOWN && !drawing) {
                            startDistance = spacing(motionEvent);
                            // Fingers 10px or closer are too near for a stable ratio, so zoom
                            // starts only beyond that distance.
                            if (startDistance > 10.0f) {
                                savedMatrix.set(imageMatrix);
                                midpoint(midPoint, motionEvent);
                                touchMode = MODE_ZOOM;
                            }
                            startTouches = new float[4];
                            startTouches[0] = motionEvent.getX(0);
                            startTouches[1] = motionEvent.getX(1);
                            startTouches[2] = motionEvent.getY(0);
                            startTouches[3] = motionEvent.getY(1);
                            startAngle = angleOf(motionEvent);
                        }
                    } else if (!drawing) {

                        // Each move restarts from the matrix saved at the start of the gesture, so
                        // scale and rotation are absolute rather than cumulative.
                        if (touchMode != MODE_DRAG && touchMode == MODE_ZOOM) {
                            float spacing = spacing(motionEvent);
                            if (spacing > 10.0f) {
                                imageMatrix.set(savedMatrix);
                                // For example, a start spacing of 200px and a current spacing of
                                // 300px scale by 1.5 about the finger midpoint.
                                float f = spacing / startDistance;
                                imageMatrix.postScale(f, f, midPoint.x, midPoint.y);
                            }
                            if (startTouches != null) {
                                currentAngle = angleOf(motionEvent);
                                // Rotates by the total angle change around the view centre. For
                                // example, a start of 30° and a current angle of 45° rotate by
                                // 15°.
                                imageMatrix.postRotate(currentAngle - startAngle, (float) (owner.eraseView.getMeasuredWidth() / 2), (float) (owner.eraseView.getMeasuredHeight() / 2));
                            } else {
                                imageMatrix.set(savedMatrix);
                                imageMatrix.postTranslate(motionEvent.getX() - downPoint.x, motionEvent.getY() - downPoint.y);
                            }
                        } else if (touchMode == MODE_DRAG) {
                            // Rebuilds from the saved matrix plus the total finger movement since
                            // touch-down.
                            imageMatrix.set(savedMatrix);
                            imageMatrix.postTranslate(motionEvent.getX() - downPoint.x, motionEvent.getY() - downPoint.y);
                        }
                    } else {
                        extendStroke(mouseX, mouseY);
                    }

                } else if (drawing) {

                    // A lift in pan mode needs no action here; the check after this block ends the
                    // gesture.
                    endStroke();
                }
            } else if (!drawing) {

                // Saves the matrix and touch point so drag moves can be measured from them.
                savedMatrix.set(imageMatrix);
                downPoint.set(motionEvent.getX(), motionEvent.getY());
                touchMode = MODE_DRAG;
            } else {

                // A new stroke invalidates anything left to redo.
                if (!undoneStrokes.isEmpty()) {
                    undoneStrokes.clear();
                }

                startStroke(mouseX, mouseY);
            }
            // The gesture ends when a finger lifts.
            if (!drawing && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP)) {
                startTouches = null;
                touchMode = MODE_NONE;
            }
            invalidate();
            // Returning true consumes the touch, so this view keeps receiving the move and up
            // events of the gesture.
            return true;
        }


        /**
         * Pan mode only turns drawing off. The brush setup is kept for the next erase or restore.
         */
        public void setPanMode() {
            setToggle(false);
        }


        /**
         * Switches between drawing and pan handling and redraws, so the cursor appears or
         * disappears at once.
         */
        public void setToggle(boolean z) {
            drawing = z;
            invalidate();
        }
    }
}
