// Stand-in for the circular progress bar library: holds its progress and colour and draws a plain arc.
package com.mikhaellopez.circularprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CircularProgressBar extends View {
    public float progress;
    public int color = 0xFF2E7D32;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the value at once and redraws with no animation, unlike the library's view.
     */
    public void setProgressWithAnimation(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(color);
        canvas.drawArc(0, 0, getWidth(), getHeight(), -90, 360 * progress / 100, true, paint);
    }
}
