/*
 * Shows a password as one text per cell. Each edit of the inner EditText reaches afterTextChanged,
 * which redraws the cells and informs the listener. The number of cell views, not a constant, sets
 * how many characters fill the grid and when input counts as finished.
 */
package com.velnetor.rylib.wallet.widget.passwordview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velnetor.rylib.R;

/**
 * Six boxes for a six-digit password. The digits go into an EditText laid over the boxes; each box
 * shows a dot, or the digit when the password is visible.
 */
public class GridPasswordView extends FrameLayout implements TextWatcher {
    private final EditText editText;
    private final ViewGroup cells;
    private boolean visible;
    private OnPasswordChangedListener listener;

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.core_grid_password, this);
        cells = (ViewGroup) findViewById(R.id.core_pwd_cells);
        editText = (EditText) findViewById(R.id.core_pwd_input);
        // Registering as the watcher keeps the cells and the listener in step with every change,
        // including clearPassword().
        editText.addTextChangedListener(this);
    }

    public EditText getEditText() {
        return editText;
    }

    public void setPasswordVisibility(boolean visible) {
        this.visible = visible;
        // The cells are redrawn at once, because switching visibility changes no text and so
        // triggers no watcher call.
        showCells(getPassWord());
    }

    public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
        this.listener = listener;
    }

    public void clearPassword() {
        editText.setText("");
    }

    public String getPassWord() {
        return editText.getText().toString();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String password = s.toString();
        showCells(password);
        if (listener != null) {
            listener.onTextChanged(password);
            // This fires whenever the length equals the cell count, so deleting and retyping the
            // last digit calls it again; the length is compared only for equality.
            if (password.length() == cells.getChildCount()) {
                listener.onInputFinish(password);
            }
        }
    }

    private void showCells(String password) {
        for (int i = 0; i < cells.getChildCount(); i++) {
            // With 3 characters hidden, cells 0 to 2 show a dot and the rest are emptied; when
            // visible, each cell shows the character itself.
            String cell = i >= password.length() ? "" : visible ? password.substring(i, i + 1) : "\u25CF";
            ((TextView) cells.getChildAt(i)).setText(cell);
        }
    }

    public abstract static class OnPasswordChangedListener {
        public abstract void onTextChanged(String psw);

        /** All six digits are in. */
        public void onInputFinish(String psw) {
        }
    }
}
