/*
 * Event kinds; presenters match them by ordinal, so order matters.
 */
package app.questions.actions;

public enum ActionType {
    MANUAL_REFRESH,
    SEARCH,
    CANCEL_SEARCH,
    SORT,
    ADD_FAVORITE,
    REMOVE_FAVORITE,
    UPDATE_ITEM
}
