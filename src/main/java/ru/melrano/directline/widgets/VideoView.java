package ru.melrano.directline.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * The VideoView is a simple class that stretches itself out to fill the entire parent
 * element.
 */
public class VideoView extends SurfaceView {

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A zero minimum gives size 0 under UNSPECIFIED; otherwise the full size the parent
        // offers, ignoring the video's aspect ratio.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);

    }

}
