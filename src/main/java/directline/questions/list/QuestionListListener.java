/*
 * Empty marker type; QuestionsAdapter casts it to QuestionsFragment for every call.
 */
package directline.questions.list;

public interface QuestionListListener {
}
