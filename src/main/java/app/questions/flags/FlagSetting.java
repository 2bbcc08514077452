package app.questions.flags;

/**
 * The player's pause flag, as the audio screen shows it.
 */
public class FlagSetting {
    public final boolean value;

    public FlagSetting(boolean value) {
        this.value = value;
    }
}
