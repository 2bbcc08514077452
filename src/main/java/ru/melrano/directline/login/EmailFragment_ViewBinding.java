package ru.melrano.directline.login;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputEditText;

import d.b.b_2;
import d.b.c_2;

import ru.melrano.directline.R;

public class EmailFragment_ViewBinding implements Unbinder {
    public EmailFragment_ViewBinding(
            final EmailFragment fragment,
            View source)
    {
        View backView = c_2.b(source, R.id.back_btn, "field 'backBtn' and method 'back'");
        fragment.backBtn = c_2.a(backView, R.id.back_btn, "field 'backBtn'", ImageView.class);
        backView.setOnClickListener(
                new b_2() {
                    @Override
                    public void a(View p0) {
                        fragment.getBaseActivity().onBackPressed();
                    }
                }
        );

        // email must be bound before onViewCreated attaches the editor listener to it.
        fragment.email = c_2.c(source, R.id.reg_email, "field 'email'", TextInputEditText.class);

        // The button and the keyboard DONE action both go through submit(), so validation lives in
        // one place.
        View sbmtBtnView = c_2.b(source, R.id.sbmt_btn, "field 'sbmtBtn' and method 'submit'");
        ImageView sbmtBtn = c_2.a(sbmtBtnView, R.id.sbmt_btn, "field 'sbmtBtn'", ImageView.class);
        sbmtBtnView.setOnClickListener(
                new b_2() {
                    @Override
                    public void a(View p0) {
                        fragment.submit();
                    }
                }
        );
    }
}
