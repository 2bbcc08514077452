/*
 * Finds the dialog's background, holder and close views in the inflated layout, stores them in the
 * target's fields, and makes a tap on close call animateOutAndDismiss. The Utils lookups throw if
 * a view id is missing or has the wrong type. The debouncing listener drops taps that come in
 * quick succession.
 */
package ru.melrano.directline.main.questions;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.melrano.directline.R;

public class ExpiredLineDialog_ViewBinding implements Unbinder {
    public ExpiredLineDialog_ViewBinding(final ExpiredLineDialog target, View source) {
        target.background = Utils.findRequiredViewAsType(source, R.id.dialog_background, "field 'background'", FrameLayout.class);
        target.holder = Utils.findRequiredViewAsType(source, R.id.dialog_holder, "field 'holder'", FrameLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.dialog_close, "field 'close' and method 'close'");
        target.close = Utils.castView(view, R.id.dialog_close, "field 'close'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.animateOutAndDismiss();
            }
        });
    }

    @Override
    public void unbind() {
    }
}
