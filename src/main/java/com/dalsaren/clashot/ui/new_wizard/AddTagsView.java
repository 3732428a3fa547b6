/*
 * Extends the tags container with an input field that turns typed words into hashtags. An input
 * filter admits only letters, digits and underscores. A space after at least three characters
 * commits the text before the cursor as a "#" tag and clears the field, and any other character is
 * dropped. addTag keeps the input field after the newly added tag, and getTags commits pending
 * input before returning the list. The focus helpers keep the keyboard runnable from UiUtils and
 * cancel it, so only the latest request runs.
 */
package com.dalsaren.clashot.ui.new_wizard;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.dalsaren.clashot.R;
import com.dalsaren.clashot.utils.UiUtils;

import java.util.List;

public class AddTagsView extends TagsView {
    public final static String HASHTAGS_SYMBOL = "#";
    public static final int HASHTAG_MIN_LENGTH = 3;

    private EditText editText;
    private String string;
    private String hint;
    private TextWatcher currentTextWatcher;
    private Runnable showKeyboardRunnable;
    /**
     * Set just before the filter's own setText(""), so the filter lets that clearing through once
     * and then resets the flag.
     */
    private boolean clearingEditText;

    private InputFilter filter = new InputFilter() {
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            if (!clearingEditText) {
                for (int i = 0; i < source.length(); i++) {
                    char chechedChar = source.charAt(i);

                    // Any character other than a letter, digit or underscore rejects the whole
                    // inserted chunk by returning an empty string.
                    if (!Character.isLetterOrDigit(chechedChar) && chechedChar != '_') {
                        // a space commits the typed text as a new tag
                        if (chechedChar == ' ' && editText.getText().length() >= HASHTAG_MIN_LENGTH) {
                            // Example: the field holds "cat" with the cursor at the end, so dstart
                            // is 3, and a typed space at i 0 gives endIndex 3 and the tag "#cat".
                            // The bound check skips the commit when the space follows other
                            // characters of a pasted chunk, since those are not yet in dest.
                            int endIndex = dstart + i;
                            if (endIndex <= dest.length()) {
                                addTag(HASHTAGS_SYMBOL + dest.subSequence(0, endIndex).toString());
                                clearingEditText = true;
                                editText.setText("");
                            }
                        }
                        return "";
                    }
                }
                // Returning null accepts the input unchanged.
                return null;
            }
            // Reached for the setText("") issued above; it passes and the flag is reset for the
            // next edit.
            clearingEditText = false;
            return null;
        }
    };

    public AddTagsView(Context context) {
        super(context);
        init();
    }

    public AddTagsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AddTagsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // additional editText to input new tags
        editText = new EditText(getContext());

        editText.setSingleLine(true);
        editText.setTextColor(Color.BLACK);
        editText.setBackgroundColor(Color.TRANSPARENT);
        hint = getContext().getString(R.string.add_hashtag);
        editText.setHint(hint);

        InputFilter[] filters = new InputFilter[2];
        filters[0] = filter;
        // Caps the typed tag text at 25 characters.
        filters[1] = new InputFilter.LengthFilter(25);
        editText.setFilters(filters);
        addView(editText, 0);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                requestEditTextFocus();
            }
        });
    }

    public void setTextWatcher( TextWatcher watcher) {
        if (watcher == null)
            throw new IllegalArgumentException("Input TextWatcher is null");

        // Swaps out the previous watcher so only one is attached; on the first call there is none
        // to remove.
        editText.removeTextChangedListener(currentTextWatcher);
        currentTextWatcher = watcher;
        editText.addTextChangedListener(currentTextWatcher);
    }

    @Override
    public void addTag(String tag) {
        // Removing and re-appending the input field puts it after the tag just added, so new tags
        // appear before the field.
        removeView(editText);
        super.addTag(tag);
        addView(editText);
    }

    public void clearEditText() {
        editText.setText("");
    }

    @Override
    public List<String> getTags() {
        // Pending input of three or more characters is committed as a tag first, so callers get it
        // too; shorter text stays in the field and is left out.
        string = editText.getText().toString();
        if (string.length() >= HASHTAG_MIN_LENGTH) {
            addTag(HASHTAGS_SYMBOL +string);
            editText.setText("");
        }
        return super.getTags();
    }

    public void setHint(String hint) {
        this.hint = hint;
        editText.setHint(hint);
    }

    public void requestEditTextFocus() {
        editText.requestFocus();
        // Cancels an earlier queued keyboard runnable so repeated focus requests don't stack, then
        // keeps the new one for later cancelling.
        if (showKeyboardRunnable != null) {
            editText.removeCallbacks(showKeyboardRunnable);
        }
        showKeyboardRunnable = UiUtils.showKeyboard(editText);
    }

    public void clearEditTextFocus() {
        editText.clearFocus();
        // Cancelling the queued runnable keeps the keyboard from showing after focus is gone.
        if (showKeyboardRunnable != null) {
            editText.removeCallbacks(showKeyboardRunnable);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }
}
