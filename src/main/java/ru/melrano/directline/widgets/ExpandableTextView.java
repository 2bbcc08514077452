/*
 * Draws an expand icon when the last displayed line of text has been ellipsized. The icon is
 * decoded once in the constructor and drawn after the normal text, so it sits on top of it.
 */
package ru.melrano.directline.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.Layout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import ru.melrano.directline.R;
import ru.melrano.directline.utils.AppUtils;

public class ExpandableTextView extends AppCompatTextView {
    public Bitmap expandIcon;
    public Rect iconBounds;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fixed bounds of 32 dp by 16 dp, starting 72 dp from the top, whatever the text size or
        // line count.
        iconBounds = new Rect(
                0,
                AppUtils.dpToPx(context, 72),
                AppUtils.dpToPx(context, 32),
                AppUtils.dpToPx(context, 88)
        );
        expandIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_expand);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Layout layout = getLayout();
        boolean isTextCut = false;

        // getLayout can be null before the first layout pass, and a layout with zero lines has
        // nothing cut; only the last line's ellipsis count is checked.
        if (layout != null) {
            int lines = layout.getLineCount();
            if (lines > 0 && layout.getEllipsisCount(lines - 1) > 0) {
                isTextCut = true;
            }
        }

        if (isTextCut) {
            canvas.drawBitmap(expandIcon, null, iconBounds, null);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
