// Stand-in for the colour-picker library, which the registry does not serve. It draws a plain
// hue disc and, while it is touched, hands the colour under the finger to its listener.
package com.madrapps.pikolo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.madrapps.pikolo.listeners.SimpleColorSelectionListener;

/**
 * A hue disc: the angle around the centre gives the hue, the distance from the centre the
 * saturation (grey in the middle, full colour at the rim), and the lightness is always 0.5.
 */
public class HSLColorPicker extends View {
    private final Paint huePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint greyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SimpleColorSelectionListener listener;

    public HSLColorPicker(Context context) {
        this(context, null);
    }

    public HSLColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColorSelectionListener(SimpleColorSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float cx = w / 2f;
        float cy = h / 2f;
        // hue 0 points right and grows clockwise, as atan2 does with the y axis pointing down
        int[] hues = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED};
        huePaint.setShader(new SweepGradient(cx, cy, hues, null));
        // grey (saturation 0) in the middle fading out towards the rim
        float radius = Math.max(radius(), 1f);
        greyPaint.setShader(new RadialGradient(cx, cy, radius, Color.GRAY, Color.TRANSPARENT, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius(), huePaint);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius(), greyPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) && listener != null) {
            listener.onColorSelected(colorAt(event.getX(), event.getY()));
        }
        // keep the whole gesture, so the moves come here too
        return true;
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) / 2f;
    }

    private int colorAt(float x, float y) {
        float dx = x - getWidth() / 2f;
        float dy = y - getHeight() / 2f;
        float hue = (float) Math.toDegrees(Math.atan2(dy, dx));
        if (hue < 0) {
            hue += 360f;
        }
        float saturation = Math.min(1f, (float) Math.hypot(dx, dy) / Math.max(radius(), 1f));
        // HSL with lightness 0.5 as HSV: value = 0.5 + 0.5 s, saturation = 2 s / (1 + s)
        float value = 0.5f + 0.5f * saturation;
        float hsvSaturation = 2f * saturation / (1f + saturation);
        return Color.HSVToColor(new float[]{hue, hsvSaturation, value});
    }
}
