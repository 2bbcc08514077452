/*
 * Empty marker type; InfiniteScrollListener casts it to QuestionsFragment to load pages.
 */
package directline.questions.list;

public interface QuestionPagingListener {
}
