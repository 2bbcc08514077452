/*
 * Shows the dialog_line_is_over layout in a dialog with a transparent window, whose holder, close
 * button and background play enter animations once the view exists. Leaving goes through
 * animateOutAndDismiss, reached from the back button and from the close click wired by
 * ExpiredLineDialog_ViewBinding. It starts the matching exit animations and dismisses 300 ms
 * later. ButterKnife.bind in onViewCreated fills the three fields, so they are null before that
 * point.
 */
package ru.melrano.directline.main.questions;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.melrano.directline.R;

public class ExpiredLineDialog extends DialogFragment {
    @BindView(R.id.dialog_close)
    public ImageView close;
    @BindView(R.id.dialog_background)
    public FrameLayout background;
    @BindView(R.id.dialog_holder)
    public FrameLayout holder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_line_is_over, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // frameless dialog style
        setStyle(2, R.style.AppTheme);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The back press is overridden so the dialog animates out instead of closing at once.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                animateOutAndDismiss();
            }
        };
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Clears the window's default background, so only the layout's own views are drawn behind
        // the content.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Animation holderAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.dialog_holder_anim_enter);
        holder.startAnimation(holderAnim);
        Animation btnAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.dialog_btn_anim_enter);
        close.startAnimation(btnAnim);
        Animation backAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.dialog_back_anim_enter);
        background.startAnimation(backAnim);
    }

    public void animateOutAndDismiss() {
        Animation holderAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.dialog_holder_anim_exit);
        holder.startAnimation(holderAnim);
        Animation btnAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.dialog_btn_anim_exit);
        close.startAnimation(btnAnim);
        Animation backAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.dialog_back_anim_exit);
        background.startAnimation(backAnim);
        // A Handler made here uses the calling thread's looper, the main thread for back presses
        // and clicks. The delay lets the exit animations play, and any part of them running longer
        // than 300 ms is cut off by dismiss.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 300);
    }
}
