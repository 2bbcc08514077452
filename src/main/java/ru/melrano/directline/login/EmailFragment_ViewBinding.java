/*
 * Binds the registration layout to EmailFragment. It fills backBtn and email and routes taps on
 * the back and submit buttons. Back goes to the activity's onBackPressed, and submit calls
 * fragment.submit, the same method the keyboard's Done key reaches. unbind clears both fields and
 * both listeners and throws if run twice.
 */
package ru.melrano.directline.login;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputEditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.melrano.directline.R;

public class EmailFragment_ViewBinding implements Unbinder {
    private EmailFragment target;
    private View backView, sbmtBtnView;

    public EmailFragment_ViewBinding(
            final EmailFragment fragment,
            View source)
    {
        target = fragment;
        backView = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'back'");
        fragment.backBtn = Utils.castView(backView, R.id.back_btn, "field 'backBtn'", ImageView.class);
        backView.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        fragment.getBaseActivity().onBackPressed();
                    }
                }
        );

        // email must be bound before any submit tap, because submit reads its text.
        fragment.email = Utils.findRequiredViewAsType(source, R.id.reg_email, "field 'email'", TextInputEditText.class);

        sbmtBtnView = Utils.findRequiredView(source, R.id.sbmt_btn, "field 'sbmtBtn' and method 'submit'");
        ImageView sbmtBtn = Utils.castView(sbmtBtnView, R.id.sbmt_btn, "field 'sbmtBtn'", ImageView.class);
        sbmtBtnView.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        fragment.submit();
                    }
                }
        );
    }

    @Override
    public void unbind() {
        EmailFragment target = this.target;
        // A null target means unbind has already run, so a repeat call throws here instead of
        // clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.backBtn = null;
        target.email = null;
        backView.setOnClickListener(null);
        backView = null;
        sbmtBtnView.setOnClickListener(null);
        sbmtBtnView = null;
    }
}
