/*
 * Dialog click handler that starts the permission check on the AuthActivity given at construction,
 * whichever dialog button was pressed.
 */
package app.login.ui;

import android.content.DialogInterface;

import ru.melrano.directline.login.AuthActivity;

public class LoginOkListener implements DialogInterface.OnClickListener {

    public final AuthActivity activity;

    public LoginOkListener(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AuthActivity.startPermissionCheck(activity);
    }
}
