package app.questions.flags;

/**
 * The pause flag: true pauses the audio stream, false resumes it.
 */
public class FlagHolder {
    public final boolean value;

    public FlagHolder(boolean value) {
        this.value = value;
    }
}
