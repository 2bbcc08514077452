package app.questions.flags;

/**
 * The constructor ignores its argument, so instances carry no state.
 */
public class FlagHolder {
    public FlagHolder(boolean value) {
    }
}
