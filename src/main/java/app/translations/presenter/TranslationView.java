/*
 * Progress view that can also display one Broadcasting item.
 */
package app.translations.presenter;

import app.mvp.base.ProgressView;

import ru.melrano.directline.main.translations.beans.Broadcasting;

public interface TranslationView extends ProgressView {

    void showBroadcast(Broadcasting broadcasting);

}
