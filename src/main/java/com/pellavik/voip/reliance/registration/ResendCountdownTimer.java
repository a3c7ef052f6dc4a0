/*
 * Drives the countdown text on the verification screen. When time runs out, it enables the resend
 * control and gives it the orange button background.
 */
package com.pellavik.voip.reliance.registration;

import android.os.CountDownTimer;

import com.pellavik.voip.R;

import java.text.SimpleDateFormat;

class ResendCountdownTimer extends CountDownTimer
{
    SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");
    final RegistrationVerifyFragment fragment;

    ResendCountdownTimer(RegistrationVerifyFragment fragment, long millisInFuture, long countDownInterval)
    {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished)
    {
        // Whole seconds left, truncated; a single digit gets a leading zero, so 7400 ms shows as
        // "00:07".
        String seconds = millisUntilFinished / 1000 + "";
        seconds = (seconds.length() < 2) ? ("" + 0 + seconds) : seconds;
        fragment.timerText.setText("00:" + seconds);
    }

    @Override
    public void onFinish()
    {
        // The final text is set explicitly because the last tick may arrive before the count
        // reaches zero.
        fragment.timerText.setText("00:00");
        fragment.resendButton.setEnabled(true);
        fragment.resendButton.setBackgroundResource(R.drawable.rel_orange_button);
    }
}
