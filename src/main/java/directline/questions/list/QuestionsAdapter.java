/*
 * Binds the question list into rows showing subject badge, text, date, likes, comments, favorite
 * and confidential marker. Each clickable view carries its question, subject, position and holder
 * as view tags set in bindItem, and the shared listeners read those tags back. The listeners cast
 * listener to QuestionsFragment to reach its presenters, details screen, layout manager and
 * recycler view. Question text starts at three lines, and a short tap inside a fixed region
 * expands it and records the position in expandedPositions. bindItem reads that record so the
 * expansion survives recycling, and the collapse button undoes it.
 */
package directline.questions.list;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.ui.adapter.BaseRecyclerAdapter;
import app.copy.ClickDebouncer;

import ru.melrano.directline.utils.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import ru.melrano.directline.R;
import ru.melrano.directline.main.questions.beans.entities.Question;
import ru.melrano.directline.main.questions.beans.entities.Subject;
import ru.melrano.directline.main.questions.list.QuestionVH;
import ru.melrano.directline.main.questions.list.QuestionsFragment;

public class QuestionsAdapter extends BaseRecyclerAdapter<Question, QuestionVH> {

    /**
     * Static, shared by every instance, with the default locale fixed when the class loads.
     */
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yy", Locale.getDefault());
    /**
     * Keyed by adapter position; a missing key reads as false, which means collapsed.
     */
    public SparseBooleanArray expandedPositions;
    /**
     * Set to true whenever details are opened from the details button or the row container.
     */
    public boolean manuallyExpanded;

    // subjects by their code
    public Map<String, Subject> subjects = new HashMap<>();

    // ids of questions liked by the user.
    public List<Long> likedIds = new ArrayList<>();

    /**
     * Every click and touch handler casts this to QuestionsFragment.
     */
    public QuestionListListener listener;

    public Activity activity;

    // touch tracking for expanding the question text.
    public float touchDownX, touchDownY;
    /**
     * Largest finger travel, in pixels, between down and up that still counts as a tap; 8 dp.
     */
    public double maxTouchDistance;
    /**
     * Pixel bounds of the area, in the question text view's own coordinates, where a touch-down
     * can expand the text.
     */
    public float textTop, textLeft, textRight, textBottom;


    public QuestionsAdapter(Activity activity, QuestionListListener listener) {

        this.activity = activity;
        this.listener = listener;

        maxTouchDistance = AppUtils.dpToPx(activity, 8);

        // Each edge is pushed outward by 8 dp, and the left and top edges are clamped at 0. Left
        // is 0 − 8 dp, clamped to 0, top is 72 − 8 = 64 dp, right is 32 + 8 = 40 dp and bottom is
        // 88 + 8 = 96 dp, each taken in converted pixels.
        int offset = AppUtils.dpToPx(activity, 8);
        textLeft = Math.max(AppUtils.dpToPx(activity, 0) - offset, 0);
        textRight = AppUtils.dpToPx(activity, 32) + offset;

        textTop = Math.max(AppUtils.dpToPx(activity, 72) - offset, 0);
        textBottom = AppUtils.dpToPx(activity, 88) + offset;

        expandedPositions = new SparseBooleanArray();
    }

    /**
     * listener is read at click time, not when this field initializer runs, so it sees the value
     * the constructor assigned. A selected view means the question is already liked, so the click
     * unlikes it; otherwise it likes it. Both tags must hold Integers, because they are unboxed to
     * int.
     */
    public View.OnClickListener likeClickListener = new ClickDebouncer(new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if (view.isSelected()) {
                ((QuestionsFragment) listener).votesPresenter.unlike((int) view.getTag(R.string.key_question_id),
                        (int) view.getTag(R.string.key_position), false);
            } else {
                ((QuestionsFragment) listener).votesPresenter.like((int) view.getTag(R.string.key_question_id),
                        (int) view.getTag(R.string.key_position), false);
            }
        }
    });

    /**
     * Same scheme as likes, with selected meaning the question is already a favorite.
     */
    public View.OnClickListener favoriteClickListener = new ClickDebouncer(new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if (view.isSelected()) {
                ((QuestionsFragment) listener).favoritesPresenter.removeFavorite((int) view.getTag(R.string.key_question_id),
                        (int) view.getTag(R.string.key_position), false);
            } else {
                ((QuestionsFragment) listener).favoritesPresenter.addFavorite((int) view.getTag(R.string.key_question_id),
                        (int) view.getTag(R.string.key_position), false);
            }
        }
    });

    /**
     * The subject tag can be null when a question's code has no entry in subjects.
     */
    public View.OnClickListener commentsClickListener = new ClickDebouncer(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ((QuestionsFragment) listener).openDetails((Question) view.getTag(R.string.key_question),
                    (Subject) view.getTag(R.string.key_subject),
                    (int) view.getTag(R.string.key_position));
        }
    });

    /**
     * Same as the comments handler, but it also sets manuallyExpanded.
     */
    public View.OnClickListener detailsClickListener = new ClickDebouncer(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            manuallyExpanded = true;
            ((QuestionsFragment) listener).openDetails((Question) view.getTag(R.string.key_question),
                    (Subject) view.getTag(R.string.key_subject),
                    (int) view.getTag(R.string.key_position));
        }
    });

    /**
     * Fires for taps on the row container, and behaves exactly like the details button.
     */
    public View.OnClickListener questionClickListener = new ClickDebouncer(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            manuallyExpanded = true;
            ((QuestionsFragment) listener).openDetails((Question) view.getTag(R.string.key_question),
                    (Subject) view.getTag(R.string.key_subject),
                    (int) view.getTag(R.string.key_position));
        }
    });

    /**
     * Recognizes a short tap that starts inside the expand area of the question text. ACTION_DOWN
     * only records the point and returns false, so the view's normal handling still sees the
     * gesture.
     */
    public View.OnTouchListener expandTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchDownX = event.getX();
                    touchDownY = event.getY();
                    return false;

                case MotionEvent.ACTION_UP: {

                    QuestionVH itemHolder = (QuestionVH) view.getTag(R.string.key_holder);
                    // Straight-line travel test: moving 3 px across and 4 px down is 5 px, which
                    // passes if 8 dp is at least 5 px.
                    if (Math.sqrt(Math.pow(event.getX() - touchDownX, 2) +
                            Math.pow(event.getY() - touchDownY, 2)) <= maxTouchDistance) {
                        // The area test uses the down point, not the up point.
                        if (touchDownX >= textLeft &&
                                touchDownX <= textRight &&
                                touchDownY >= textTop &&
                                touchDownY <= textBottom) {

                            // expand body message (question):
                            final TextView bodyView = (TextView) view;
                            final int position = (int) view.getTag(R.string.key_position);

                            // scroll to the expanded item:
                            expandedPositions.put(position, true);
                            QuestionsFragment questionsFragment = (QuestionsFragment) listener;
                            // Brings the expanding row into view with a smooth scroll; the
                            // RecyclerView.State argument is null.
                            questionsFragment.layoutManager.smoothScrollToPosition(questionsFragment.recyclerView, null, position);

                            // animate the expansion:
                            ObjectAnimator animation = ObjectAnimator.ofInt(bodyView, "maxLines", 999);
                            // maxLines animates from its current value to 999 over 500 ms.
                            animation.setDuration(500);
                            animation.start();

                            // show collapse button:
                            itemHolder.collapseBtn.setVisibility(View.VISIBLE);
                            itemHolder.collapseHint.setVisibility(View.VISIBLE);

                            // Returning true consumes the up event, so the text view's own touch
                            // handling does not also process it.
                            return true;
                        }
                    }

                    // Taps that move too far or start outside the area fall through to normal
                    // handling.
                    return false;
                }
                default:
                    return false;
            }
        }
    };

    /**
     * The position and holder tags are rewritten on every bind, so they refer to the row currently
     * shown.
     */
    public View.OnClickListener collapseClickListener = view -> {

        QuestionVH qvh = (QuestionVH) view.getTag(R.string.key_holder);

        // collapse body message (question):
        int position = (Integer) view.getTag(R.string.key_position);

        collapseItem(qvh.question, position);

        qvh.collapseBtn.setVisibility(View.GONE);
        qvh.collapseHint.setVisibility(View.GONE);
    };

    /**
     * Marks the position collapsed, jumps to it without a smooth scroll, and shrinks the text to 3
     * lines in 50 ms, matching the collapsed state bindItem applies.
     */
    public final void collapseItem(final TextView view, final int position) {

        expandedPositions.put(position, false);

        QuestionsFragment questionsFragment = (QuestionsFragment) listener;
        questionsFragment.recyclerView.scrollToPosition(position);

        ObjectAnimator animation = ObjectAnimator.ofInt(view, "maxLines", 3);
        animation.setDuration(50);
        animation.start();
    }

    /**
     * Returns null for a null or empty list, a position at or past the end, or a null entry; with
     * 5 items, position 5 gives null.
     */
    public Integer questionIdAt(int position) {

        if (items == null || items.isEmpty() || items.size() <= position || items.get(position) == null) {
            return null;
        }

        Question question = (Question) items.get(position);
        return question.getQuestionId();
    }

    /**
     * Rebinds the row at position.
     */
    public void refreshItem(int position) {
        notifyItemChanged(position);
    }

    @Override
    public int getLayoutResId(int position) {
        // Every row uses the same layout regardless of position.
        return R.layout.item_question;
    }

    @Override
    public QuestionVH createViewHolder(View root) {
        return new QuestionVH(root);
    }

    @Override
    public void bindItem(Question o, QuestionVH holder, int position) {

        Question question = (Question) o;
        QuestionVH qvh = (QuestionVH) holder;

        // A null entry binds nothing.
        if (question != null) {

            // set subject title and color of subject:
            Subject subject = subjects.get(question.getSubjectCode());
            // A code missing from subjects shows the others label with an empty color string.
            if (subject != null) {
                AppUtils.tintBackground(activity.getResources(), qvh.title, subject.getColor());
                qvh.title.setText(AppUtils.getSubjectName(activity, subject));
            } else { // all other
                AppUtils.tintBackground(activity.getResources(), qvh.title, "");
                qvh.title.setText(activity.getResources().getString(R.string.subject_others));
            }

            // set question body
            qvh.question.setText(question.getQuestion());

            // Reapplying the expanded or collapsed state on every bind ties it to the position,
            // not to the recycled holder.
            if (expandedPositions != null && expandedPositions.get(position)) {

                qvh.collapseBtn.setVisibility(View.VISIBLE);
                qvh.collapseHint.setVisibility(View.VISIBLE);
                qvh.question.setMaxLines(999);
            } else {
                qvh.collapseBtn.setVisibility(View.GONE);
                qvh.collapseHint.setVisibility(View.GONE);
                qvh.question.setMaxLines(3);
            }

            // A missing or unformattable received date is logged and leaves the date fields
            // empty, not showing a recycled row's date.
            try {
                qvh.date.setText(dateFormat.format(question.getReceivedAt()));
                qvh.time.setText(timeFormat.format(question.getReceivedAt()));
            } catch (Exception e) {
                e.printStackTrace();
                qvh.date.setText("");
                qvh.time.setText("");
            }

            qvh.likes.setText(String.valueOf(question.getVotesQuantity()));
            qvh.comments.setText(String.valueOf(question.getCommentsQuantity()));

            // is liked by me?
            boolean liked = likedIds.contains((long) question.getQuestionId());
            qvh.likes.isSelected();
            // A question counts as liked when likedIds contains its id widened to long. The
            // selected state then decides between like and unlike in likeClickListener.
            qvh.likes.setSelected(liked);

            // is favorite?
            qvh.favorite.setSelected(question.isFavorite());

            // is confidential?
            if (question.isConfidential()) {
                qvh.confidentialLabel.setVisibility(View.VISIBLE);
            } else {
                qvh.confidentialLabel.setVisibility(View.GONE);
            }

            // set listeners:
            qvh.likes.setClickable(true);
            // Tags are rewritten on each bind so the shared listeners act on the question and
            // position this recycled row now shows.
            qvh.likes.setTag(R.string.key_question_id, question.getQuestionId());
            qvh.likes.setTag(R.string.key_position, position);
            qvh.likes.setOnClickListener(likeClickListener);

            qvh.favorite.setClickable(true);
            qvh.favorite.setTag(R.string.key_question_id, question.getQuestionId());
            qvh.favorite.setTag(R.string.key_position, position);
            qvh.favorite.setOnClickListener(favoriteClickListener);

            qvh.comments.setClickable(true);
            qvh.comments.setTag(R.string.key_question, question);
            // May be null when the question's code has no matching subject.
            qvh.comments.setTag(R.string.key_subject, subject);
            qvh.comments.setTag(R.string.key_position, position);
            qvh.comments.setOnClickListener(commentsClickListener);

            qvh.showDetails.setClickable(true);
            qvh.showDetails.setTag(R.string.key_question, question);
            qvh.showDetails.setTag(R.string.key_subject, subject);
            qvh.showDetails.setTag(R.string.key_position, position);
            qvh.showDetails.setOnClickListener(detailsClickListener);

            qvh.questionHolder.setClickable(true);
            qvh.questionHolder.setTag(R.string.key_question, question);
            qvh.questionHolder.setTag(R.string.key_subject, subject);
            qvh.questionHolder.setTag(R.string.key_position, position);
            qvh.questionHolder.setOnClickListener(questionClickListener);

            qvh.question.setClickable(true);
            qvh.question.setTag(R.string.key_question, question);
            qvh.question.setTag(R.string.key_subject, subject);
            qvh.question.setTag(R.string.key_position, position);
            // The holder tag lets the touch listener reveal this row's collapse views.
            qvh.question.setTag(R.string.key_holder, qvh);
            qvh.question.setOnTouchListener(expandTouchListener);

            // The collapse button needs only position and holder, because collapseClickListener
            // collapses qvh.question.
            qvh.collapseBtn.setTag(R.string.key_position, position);
            qvh.collapseBtn.setTag(R.string.key_holder, qvh);
            qvh.collapseBtn.setOnClickListener(collapseClickListener);
        }
    }
}
