/*
 * Draws its text tilted 28 degrees counter-clockwise about the view's centre, then offset 5 dp on
 * both rotated axes, by transforming the canvas around the normal TextView drawing.
 */
package ru.melrano.directline.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

import ru.melrano.directline.utils.AppUtils;

public class AngleTextView extends TextView {
    @SuppressWarnings("unused")
    public AngleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // save and restore keep the rotation and offset from affecting later drawing on the shared
        // canvas.
        canvas.save();
        final float pivotX = (float) getWidth() / 2;
        final float pivotY = (float) getHeight() / 2;
        canvas.rotate(-28, pivotX, pivotY); // angle in degrees
        canvas.translate(AppUtils.dpToPx(getContext(), 5), AppUtils.dpToPx(getContext(), 5));
        super.onDraw(canvas);
        canvas.restore();
    }
}
