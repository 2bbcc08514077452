/*
 * Dialog click listener built with a StartTranslationFragment; its constructor and onClick have
 * empty bodies, so a press runs nothing here.
 */
package app.translations.presenter;

import android.content.DialogInterface;

import ru.melrano.directline.main.translations.StartTranslationFragment;

public class TranslationDialogListener implements DialogInterface.OnClickListener {

    public TranslationDialogListener(StartTranslationFragment fragment) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
