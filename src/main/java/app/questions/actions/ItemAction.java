/*
 * Immutable event sent through the interactor's events stream; each constructor sets only the
 * fields its kind reads, leaving others null: text for searches, itemId and position for row
 * events.
 */
package app.questions.actions;

public class ItemAction {
    public final Integer itemId;
    public final Integer position;
    public final String text;
    public final ActionType type;

    public ItemAction(ActionType type) {
        this.type = type;
        this.text = null;
        this.itemId = null;
        this.position = null;
    }

    public ItemAction(ActionType type, String text) {
        this.type = type;
        this.text = text;
        this.itemId = null;
        this.position = null;
    }

    public ItemAction(ActionType type, Integer itemId, Integer position) {
        this.type = type;
        this.itemId = itemId;
        this.text = null;
        this.position = position;
    }
}
