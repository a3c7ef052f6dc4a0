/*
 * Shows the screen where a four-digit verification code is typed and sent, and stores the account
 * once the server accepts it. setupViews chains watchers across the digit fields, wires the send,
 * resend and re-enter controls to helper listeners, and starts a 60-second countdown. The phone
 * number, country name and country code live in static fields that are set outside this class.
 * submitCode, saveAccountSettings and the resend listener read them. The send listener fills the
 * code field before VerifyTask runs, and saveAccountSettings later stores it as the password.
 */
package com.pellavik.voip.reliance.registration;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pellavik.voip.R;
import com.pellavik.voip.VippieApplication;
import com.pellavik.voip.dialog.InfoDialogFragment;
import com.pellavik.voip.reliance.response.AuthResponse;
import com.pellavik.voip.settings.AppSettings;

public class RegistrationVerifyFragment extends Fragment {

    /**
     * These are static, so every instance shares them. They default to empty strings and must be
     * set before the send or resend actions run.
     */
    public static String phoneNumber = "";
    public static String countryName = "";
    public static String countryCode = "";
    /**
     * Package-visible so the countdown timer can write the remaining time into it.
     */
    TextView timerText;
    /**
     * The last code submitted. VerifyClickListener writes it, and after verification it is saved
     * as the account password.
     */
    String code;

    /**
     * The countdown timer enables and restyles this control when it finishes.
     */
    TextView resendButton;
    private TextView enterButton;
    private RegistrationStepListener callback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.reliance_registration_verify, container, false);
        // Pans the window instead of resizing it when the keyboard appears, and keeps the keyboard
        // hidden when the screen first opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN|WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setupViews(view);

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try
        {
            // The host activity must implement RegistrationStepListener; any other activity makes
            // attaching fail with a ClassCastException.
            callback = (RegistrationStepListener) activity;
        } catch (ClassCastException ex)
        {
            throw new ClassCastException(activity.toString() + " must implement IActivityCallback");
        }
    }

    private void setupViews(View view)
    {
        Button send = (Button) view.findViewById(R.id.auth_send_btn);
        final EditText digit1 = (EditText) view.findViewById(R.id.auth_digit_1);
        final EditText digit2 = (EditText) view.findViewById(R.id.auth_digit_2);
        final EditText digit3 = (EditText) view.findViewById(R.id.auth_digit_3);
        final EditText digit4 = (EditText) view.findViewById(R.id.auth_digit_4);

        // Each of the first three fields passes focus to the next one. The fourth field gets a
        // watcher that enables sending instead.
        digit1.addTextChangedListener(new DigitFocusWatcher(this, digit2));
        digit2.addTextChangedListener(new DigitFocusWatcher(this, digit3));
        digit3.addTextChangedListener(new DigitFocusWatcher(this, digit4));
        digit4.addTextChangedListener(new LastDigitWatcher(this, send, digit4));

        send.setOnClickListener(new VerifyClickListener(this, digit1, digit2, digit3, digit4));
        timerText = (TextView) view.findViewById(R.id.auth_timer_txt);

        // Counts down 60000 ms in 1000 ms ticks, updating timerText on each tick and enabling the
        // resend control at the end.
        new ResendCountdownTimer(this, 60000, 1000).start();

        resendButton = (TextView) view.findViewById(R.id.auth_re_send_btn);

        resendButton.setOnClickListener(new ResendClickListener(this, digit1, digit2, digit3, digit4));

        enterButton = (TextView) view.findViewById(R.id.auth_re_enter_btn);

        enterButton.setOnClickListener(new ReEnterClickListener(this, digit1, digit2, digit3, digit4, send));
    }


    protected void submitCode(String code) {
        // The account id is the country code followed by the number: "1" and "5550100" give
        // "15550100".
        new VerifyTask(this, countryCode + phoneNumber, code, countryName).execute();
    }
    void saveAccountSettings(AuthResponse data)
    {
        AppSettings settings = VippieApplication.getSettings().getSettings();
        // With a null response, only the user name, password and first-run flag are written.
        if (data != null)
        {
            settings.getSetting("settings_key_naf").set(data.getNaf());
            VippieApplication.getSettings().getBalance().set(data.getBalance());
            settings.getSetting("settings_key_country").set(data.getOriginCountry());
            // The country code is stored with a leading plus. The user name below joins the bare
            // code and number.
            settings.getSetting("settings_key_country_code").set("+" + countryCode);
            settings.getSetting("settings_key_support_number").set(data.getSupportNumber());
            settings.getSetting("settings_key_callthru_number").set(data.getAccessNumber());
            // Call-through is enabled for any access number except the exact string "0".
            settings.getSetting("settings_key_callthru_enabled").set(!data.getAccessNumber().equals("0"));
        }
        settings.getSetting("settings_key_user_name").set(countryCode + phoneNumber);
        settings.getSetting("settings_key_password").set(code);
        settings.getSetting("settings_key_first_run").set(false);
        // Every setting above is changed first, and this single save call persists them together.
        settings.save();
    }

    final void showInfoDialog(int titleId, String message)
    {
        // No dialog is shown while the activity is finishing.
        if (!getActivity().isFinishing())
        {
            InfoDialogFragment info = InfoDialogFragment.newInstance(getString(titleId), message);
            info.show(getActivity().getSupportFragmentManager(), "info_dialog");
        }
    }
}
