/*
 * Dial pad built on ButtonBar. Twelve character buttons and a backspace all write into one number
 * text view, and every click reports the current text to a DialpadCallback. Index i of buttonIds
 * configures the button whose characters come from row i of the active table. The backspace is the
 * last id and is wired separately. Digits-only mode swaps in a reduced table and disables the
 * long-press clear. Key sounds and vibration go through static DialpadButton setters, so they
 * apply at class level rather than to this pad alone.
 */
package com.pellavik.voip.dialer.widget;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellavik.voip.R;
import com.pellavik.voip.dialer.widget.buttons.BackspaceButton;
import com.pellavik.voip.dialer.widget.buttons.DialpadButton;
import com.pellavik.voip.widget.Button;
import com.pellavik.voip.widget.ButtonBar;

public class Dialpad extends ButtonBar {

    /**
     * Order matters: entries 0 to 11 pair with the rows of characters and digitCharacters, and the
     * last entry must stay the backspace button.
     */
    private static final int[] buttonIds = { R.id.dialpad_btn_0, R.id.dialpad_btn_1, R.id.dialpad_btn_2, R.id.dialpad_btn_3, R.id.dialpad_btn_4, R.id.dialpad_btn_5, R.id.dialpad_btn_6, R.id.dialpad_btn_7, R.id.dialpad_btn_8, R.id.dialpad_btn_9, R.id.dialpad_btn_ast, R.id.dialpad_btn_hash, R.id.dialpad_btn_bckspace };
    /**
     * Row i belongs to buttonIds[i]; the first string of each row is that key's digit or symbol.
     */
    private static final String[][] characters = { { "0", "+", "-" }, { "1" }, { "2", "a", "b", "c" }, { "3", "d", "e", "f" }, { "4", "g", "h", "i" }, { "5", "j", "k", "l" }, { "6", "m", "n", "o" }, { "7", "p", "q", "r", "s" }, { "8", "t", "u", "v" }, { "9", "w", "x", "y", "z" }, { "*", "@" }, { "#", "_", ".", "," } };
    /**
     * Same rows reduced to the digit, plus "+" on zero. Used when setOnlyDigits(true) is called.
     */
    private static final String[][] digitCharacters = { { "0", "+" }, { "1" }, { "2" }, { "3" }, { "4" }, { "5" }, { "6" }, { "7" }, { "8" }, { "9" }, { "*" }, { "#" }, };
    DialpadCallback listener;
    TextView numberView;
    private SoundPool soundPool;
    private LinearLayout numberLine;
    private View addContactButton;
    private boolean onlyDigits;

    public Dialpad(Context context) {
        super(context);
        initialize();
    }

    public Dialpad(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    /**
     * Runs after the ButtonBar constructor and depends on the pad's child views being findable by
     * then.
     */
    private void initialize() {
        this.onlyDigits = false;
        this.numberView = ((TextView) findViewById(R.id.dialpad_number));
        this.numberLine = ((LinearLayout) findViewById(R.id.dialpad_number_line_view));
        this.addContactButton = findViewById(R.id.dialpad_add_contact_btn);
        this.addContactButton.setOnClickListener(new DialpadAddContactListener(this));
        // setCharacters stops before the last id, so the backspace button is given the same number
        // view here.
        setCharacters(characters);
        ((BackspaceButton) getButton(buttonIds[(buttonIds.length - 1)])).setTextView(this.numberView);
    }

    private void setCharacters(String[][] chars) {
        // Stopping at length - 1 keeps the backspace id out of the DialpadButton cast and out of
        // the 12-row tables.
        for (int i = 0; i < buttonIds.length - 1; i++) {
            DialpadButton button = (DialpadButton)getButton(buttonIds[i]);
            button.setTextView(this.numberView);
            button.setCharacters(chars[i]);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialer_dialpad;
    }

    @Override
    protected int[] getButtonsIds() {
        return buttonIds;
    }

    @Override
    protected void onButtonClick(Button button) {
        super.onButtonClick(button);
        // The second argument to onKeyPressed is 1 for backspace and 0 for any other key;
        // setNumber passes 2.
        int removing = button.getId() == R.id.dialpad_btn_bckspace ? 1 : 0;
        if (this.listener != null) {
            this.listener.onKeyPressed(this.numberView.getText().toString(), removing);
        }
    }

    @Override
    protected boolean onButtonLongClick(Button button) {
        boolean longClick = super.onButtonLongClick(button);
        // A long press on 1 clears the number only in full-character mode and is reported as
        // handled. Any other long press keeps the superclass result.
        if ((button.getId() == R.id.dialpad_btn_1) && (!this.onlyDigits) && (this.listener != null)) {
            this.listener.onClear();
            return true;
        }

        return longClick;
    }

    private void loadSounds() {
        if (this.soundPool == null) {
            Context context = this.getContext();
            // The pool allows 12 simultaneous streams on the ring stream. Each key stores the
            // sound id returned by its load call.
            this.soundPool = new SoundPool(12, AudioManager.STREAM_RING, 0);
            ((DialpadButton) this.getButton(R.id.dialpad_btn_0)).setSoundIndex(this.soundPool.load(context, R.raw.btn_0, 1));
            ((DialpadButton) this.getButton(R.id.dialpad_btn_1)).setSoundIndex(this.soundPool.load(context, R.raw.btn_1, 1));
            ((DialpadButton) this.getButton(R.id.dialpad_btn_2)).setSoundIndex(this.soundPool.load(context, R.raw.btn_2, 1));
            ((DialpadButton) this.getButton(R.id.dialpad_btn_3)).setSoundIndex(this.soundPool.load(context, R.raw.btn_3, 1));
            ((DialpadButton) this.getButton(R.id.dialpad_btn_4)).setSoundIndex(this.soundPool.load(context, R.raw.btn_4, 1));
            ((DialpadButton) this.getButton(R.id.dialpad_btn_5)).setSoundIndex(this.soundPool.load(context, R.raw.btn_5, 1));
            ((DialpadButton) this.getButton(R.id.dialpad_btn_6)).setSoundIndex(this.soundPool.load(context, R.raw.btn_6, 1));
            ((DialpadButton) this.getButton(R.id.dialpad_btn_7)).setSoundIndex(this.soundPool.load(context, R.raw.btn_7, 1));
            ((DialpadButton) this.getButton(R.id.dialpad_btn_8)).setSoundIndex(this.soundPool.load(context, R.raw.btn_8, 1));
            ((DialpadButton) this.getButton(R.id.dialpad_btn_9)).setSoundIndex(this.soundPool.load(context, R.raw.btn_9, 1));
            ((DialpadButton) this.getButton(R.id.dialpad_btn_ast)).setSoundIndex(this.soundPool.load(context, R.raw.btn_ast, 1));
            ((DialpadButton) this.getButton(R.id.dialpad_btn_hash)).setSoundIndex(this.soundPool.load(context, R.raw.btn_hash, 1));

            // The pool is published to the buttons only after all twelve sounds have been
            // assigned.
            DialpadButton.setSoundPool(this.soundPool);
        }
    }

    private void releaseSounds() {
        if (this.soundPool != null) {
            // The buttons' pool is cleared before release so they no longer point at a released
            // pool.
            DialpadButton.setSoundPool(null);
            this.soundPool.release();
            this.soundPool = null;
        }
    }

    /**
     * Reapplies the chosen table to all twelve character keys; the long-press check reads the
     * flag.
     */
    public void setOnlyDigits(boolean onlyDigits) {
        this.onlyDigits = onlyDigits;
        this.setCharacters(onlyDigits ? digitCharacters : characters);
    }

    public void setVibration(boolean vibration) {
        if (vibration) {
            // Enabling fetches the system vibrator; passing null turns vibration off for every
            // DialpadButton.
            DialpadButton.setVibrator((Vibrator) this.getContext().getSystemService(
                    Context.VIBRATOR_SERVICE));
        } else {
            DialpadButton.setVibrator(null);
        }
    }

    public void setSounds(boolean sounds) {
        if (sounds) {
            this.loadSounds();
        } else {
            this.releaseSounds();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the callback so the detached pad no longer holds it.
        this.listener = null;
    }

    public void setListener(DialpadCallback listener) {
        this.listener = listener;
    }

    public void setNumber(String number) {
        this.numberView.setText(number);
        if (this.listener != null) {
            // Reports the whole new number with 2 as the second argument, unlike a key press (0)
            // or a backspace (1).
            this.listener.onKeyPressed(number, 2);
        }
    }

    public String getNumber() {
        return this.numberView.getText().toString();
    }

    public void hideAddContact() {
        // INVISIBLE keeps the button's space in the layout, so the other views do not shift.
        this.addContactButton.setVisibility(View.INVISIBLE);
    }

    public void hideBackspace() {
        // Also INVISIBLE, so the key grid keeps its shape.
        findViewById(R.id.dialpad_btn_bckspace).setVisibility(View.INVISIBLE);
    }

}
