/*
 * Countdown timer that, on each tick, writes the remaining time as days, hours and minutes into
 * the fragment's startTimer view through the timer_format string; onFinish does nothing.
 */
package app.translations.presenter;

import android.os.CountDownTimer;

import ru.melrano.directline.R;
import ru.melrano.directline.main.translations.StartTranslationFragment;

public class TranslationCountdownTimer extends CountDownTimer {

    public final StartTranslationFragment fragment;

    public TranslationCountdownTimer(StartTranslationFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Ticks that come while the fragment is hidden or detached are skipped, since getString
        // needs an attached fragment.
        if (fragment.isVisible() && fragment.isAdded()) {
            // Example: 90,061,000 ms gives 1 day, 25 % 24 = 1 hour and 1501 % 60 = 1 minute;
            // leftover seconds are dropped.
            final int days = (int) (millisUntilFinished / (1000 * 60 * 60 * 24));
            final int hours = (int) ((millisUntilFinished / (1000 * 60 * 60)) % 24);
            final int minutes = (int) ((millisUntilFinished / (1000 * 60)) % 60);
            fragment.startTimer.setText(
                    String.format(
                            fragment.getString(
                                    R.string.timer_format),
                            String.valueOf(days),
                            String.valueOf(hours),
                            String.valueOf(minutes)));
        }
    }

    @Override
    public void onFinish() {
    }
}
