/*
 * Marker view type for the details screen; it adds nothing to ProgressView.
 */
package directline.questions.details;

import app.mvp.base.ProgressView;

public interface DetailsView extends ProgressView {

}
