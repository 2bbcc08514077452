/*
 * Supplies a spinner's views for a list of subjects, with one layout for the closed selection and
 * another for the opened list. Both methods reuse a recycled view when one is given and store a
 * holder in its tag, so findViewById runs only when a view is inflated.
 */
package app.subjects.presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ru.melrano.directline.utils.AppUtils;

import java.util.List;

import ru.melrano.directline.R;
import ru.melrano.directline.main.questions.beans.entities.Subject;

/**
 * Closed and drop-down views both show AppUtils.getSubjectName text for a subject, styled by AppUtils.tintBackground with its color
 * string.
 */
public class SubjectSpinnerAdapter extends ArrayAdapter<Subject> {
  public Context context;

  public SubjectSpinnerAdapter(Context context, List<Subject> items) {
    // Resource 0 is passed because both view methods inflate their own layouts instead of using
    // ArrayAdapter's default row.
    super(context, 0, items);
    this.context = context;
  }

  @Override
  public View getDropDownView(int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_spinner_open, parent, false);
      // The tag holds the label lookup, so reused views skip findViewById.
      convertView.setTag(new SpinnerViewHolder(convertView));
    }

    // A recycled view is assumed to come from this adapter's own inflation, since its tag is cast
    // to SpinnerViewHolder.
    SpinnerViewHolder mViewHolder = (SpinnerViewHolder) convertView.getTag();

    String color = getItem(position).getColor();
    String letter = AppUtils.getSubjectName(getContext(), getItem(position));


    AppUtils.tintBackground(context.getResources(), mViewHolder.label, color);
    mViewHolder.label.setText(letter);

    return convertView;
  }


  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      // Differs from getDropDownView only in inflating item_spinner_dot.
      convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_spinner_dot, parent, false);
      convertView.setTag(new SpinnerViewHolder(convertView));
    }

    SpinnerViewHolder mViewHolder = (SpinnerViewHolder) convertView.getTag();

    String color = getItem(position).getColor();
    String letter = AppUtils.getSubjectName(getContext(), getItem(position));

    AppUtils.tintBackground(context.getResources(), mViewHolder.label, color);
    mViewHolder.label.setText(letter);

    return convertView;
  }


  public class SpinnerViewHolder {

    public TextView label;

    public SpinnerViewHolder(View view) {

      // Both layouts need a TextView with id text1; otherwise label is null and setText fails.
      label = (TextView) view.findViewById(R.id.text1);

    }
  }
}
