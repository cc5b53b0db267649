package com.velnetor.rylib.common.util;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.velnetor.rylib.R;

/**
 * Counts down the seconds on a code link, disabled meanwhile; at the end the link says "get code"
 * (type 1) or "resend" (other types) again.
 */
public class CodeCountDownTimer extends CountDownTimer {
    private final TextView view;
    private final int type;

    public CodeCountDownTimer(long millisInFuture, long countDownInterval, TextView view, int type) {
        super(millisInFuture, countDownInterval);
        this.view = view;
        this.type = type;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The first tick comes at start, so the link is disabled at once.
        view.setEnabled(false);
        // Adding 999 rounds up: 59001 ms shows 60 and 1 ms shows 1, so 0 is never shown.
        view.setText(view.getContext().getString(R.string.core_countdown, (millisUntilFinished + 999) / 1000));
    }

    @Override
    public void onFinish() {
        view.setEnabled(true);
        view.setText(type == 1 ? R.string.get_code : R.string.core_resend);
    }
}
