/*
 * Draws a grey full ring with an orange arc on top, sweeping progress/100 of a turn from twelve
 * o'clock, plus an optional centred label. The setters only store a value and request a redraw;
 * onDraw works out all the geometry from the current size.
 */
package qiya.tech.dada.lawyer.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring whose arc shows progress 0..100 (clockwise from the top), with an optional text in the
 * centre set by setOtherProgressText.
 */
public class RoundProgressBar extends View {
    private static final int MAX = 100;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;
    private String otherProgressText;

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke widths and text size are in dp, scaled by density: at density 2 the ring is 8 px
        // wide.
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(4 * density);
        ringPaint.setColor(Color.parseColor("#DDDDDD"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(4 * density);
        progressPaint.setColor(Color.parseColor("#FD8A02"));
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextSize(16 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // postInvalidate may be called from any thread; the redraw runs on the UI thread.
        postInvalidate();
    }

    public void setOtherProgressText(String text) {
        this.otherProgressText = text;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = ringPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + half;
        float top = (getHeight() - size) / 2 + half;
        // Inset by half the stroke so the stroke stays inside the view; e.g. 200×100 px with an 8
        // px stroke gives an oval of 54..146 by 4..96, centred horizontally.
        oval.set(left, top, left + size - 2 * half, top + size - 2 * half);
        canvas.drawOval(oval, ringPaint);
        // Start angle -90 is the top; e.g. progress 25 sweeps 90 degrees clockwise to three
        // o'clock.
        canvas.drawArc(oval, -90, 360f * getProgress() / MAX, false, progressPaint);
        if (otherProgressText != null) {
            // Offsetting the centre by half of ascent plus descent centres the text's glyph box
            // vertically.
            float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(otherProgressText, getWidth() / 2f, baseline, textPaint);
        }
    }
}
