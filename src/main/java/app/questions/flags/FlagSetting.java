package app.questions.flags;

/**
 * The constructor ignores its argument, so instances carry no state.
 */
public class FlagSetting {
    public FlagSetting(boolean value) {
    }
}
