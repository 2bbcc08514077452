/*
 * Three sort choices: DATE, COMMENTS and VOTES, ordinals following declaration order.
 */
package app.questions.sort;

public enum SortOrder {
    DATE,
    COMMENTS,
    VOTES
}
