/*
 * Dialog dismiss handler; it keeps nothing from the given AuthActivity and does nothing on
 * dismissal.
 */
package app.login.ui;

import android.content.DialogInterface;

import ru.melrano.directline.login.AuthActivity;

public class LoginDismissListener implements DialogInterface.OnDismissListener {

    public LoginDismissListener(AuthActivity activity) {
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {

    }
}
