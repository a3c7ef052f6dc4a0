/*
 * Status strip with text for registration and account state, and an optional row of two custom
 * texts. Views are looked up in onFinishInflate, so the setters work only after that has run. The
 * custom row becomes visible as soon as either corner gets non-empty text. Setting empty text
 * later does not hide it again.
 */
package com.pellavik.voip.dialer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavik.voip.R;

public class StatusBar extends LinearLayout {

    private TextView registerStateView;
    private TextView accountStateView;

    private View customPanelRow;
    private TextView customLeftView;
    private TextView customRightView;

    public StatusBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.dialer_status_bar, this);
    }

    /**
     * Caches the child views inflated from the constructor.
     */
    protected void onFinishInflate() {
        this.registerStateView = ((TextView) findViewById(R.id.status_register));
        this.accountStateView = ((TextView) findViewById(R.id.status_account));
        this.customPanelRow = findViewById(R.id.custom_panel_row);
        this.customLeftView = ((TextView) findViewById(R.id.custom_left_text));
        this.customRightView = ((TextView) findViewById(R.id.custom_right_text));
    }

    public void setRegisterStateText(String text) {
        this.registerStateView.setText(text);
    }

    public void setRegisterStateText(int textResId) {
        this.registerStateView.setText(textResId);
    }

    public void setAccountStateText(String text) {
        this.accountStateView.setText(text);
    }

    public void setAccountStateText(int textResId) {
        this.accountStateView.setText(textResId);
    }

    public void setCustomRightText(String text) {
        this.setCustomText(2, text);
    }

    public void setCustomLeftText(String text) {
        this.setCustomText(1, text);
    }

    /**
     * Corner 1 is left and 2 is right. Any other value changes no text but can still reveal the
     * row.
     */
    private void setCustomText(int corner, String text) {
        switch (corner) {
            case 1:
                this.customLeftView.setText(text);
                break;
            case 2:
                this.customRightView.setText(text);
                break;
        }

        // Only non-empty text reveals the row; null or "" leaves its visibility as it was.
        if ((text != null) && (!"".equals(text))) {
            this.customPanelRow.setVisibility(View.VISIBLE);
        }
    }

}
