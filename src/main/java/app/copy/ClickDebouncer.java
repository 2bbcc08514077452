/*
 * Wraps a click listener and forwards a click only when more than 500 ms have passed since the
 * last forwarded click.
 */
package app.copy;

import android.view.View;

public class ClickDebouncer implements View.OnClickListener {

    public final View.OnClickListener delegate;

    /**
     * Starts at 0, so the first click always passes.
     */
    public long lastClickTime = 0L;

    public ClickDebouncer(View.OnClickListener listener) {
        this.delegate = listener;
    }

    @Override
    public void onClick(View v) {
        if (System.currentTimeMillis() - lastClickTime > 500) {
            lastClickTime = System.currentTimeMillis();
            delegate.onClick(v);
        }
    }
}
