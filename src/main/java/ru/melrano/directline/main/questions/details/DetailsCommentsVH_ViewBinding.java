/*
 * Looks up each of the four comment views in source by id and stores it in the matching field of
 * target. It then keeps target so that unbind can clear the same fields. findRequiredViewAsType
 * throws an exception naming the field when an id is missing or belongs to a view of another type.
 */
package ru.melrano.directline.main.questions.details;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.melrano.directline.R;

public class DetailsCommentsVH_ViewBinding implements Unbinder {
    public DetailsCommentsVH_ViewBinding(DetailsCommentsVH target, View source) {
        target.author = Utils.findRequiredViewAsType(source, R.id.text_comment_author, "field 'author'", TextView.class);
        target.date = Utils.findRequiredViewAsType(source, R.id.text_comment_date, "field 'date'", TextView.class);
        target.time = Utils.findRequiredViewAsType(source, R.id.text_comment_time, "field 'time'", TextView.class);
        target.commentContent = Utils.findRequiredViewAsType(source, R.id.text_comment_content, "field 'commentContent'",
                TextView.class);
        this.target = target;
    }

    private DetailsCommentsVH target;

    @Override
    public void unbind() {
        // Nulling the fields drops the holder's references to the row's views, while this binding
        // still holds target itself.
        target.author = null;
        target.date = null;
        target.time = null;
        target.commentContent = null;
    }

}
