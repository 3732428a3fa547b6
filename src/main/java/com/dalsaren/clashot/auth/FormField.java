/*
 * Wraps a validating text field: when the field loses focus it starts a background ValidationTask
 * that checks the value either remotely, by posting a field name and the value to the registration
 * validation endpoint, or locally through a Validation callback, then marks the view valid or
 * invalid and shows any message. Touching, typing or gaining focus clears that mark. validate()
 * fills validationErrorCode and validationMessage, which onPostExecute reads afterwards, so the
 * two must run in that order on one instance.
 */
package com.dalsaren.clashot.auth;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.dalsaren.clashot.R;
import com.dalsaren.clashot.core.FixedAsyncTask;
import com.dalsaren.clashot.custom.EditTextProgressAnimation;
import com.dalsaren.clashot.custom.ValidEditText;
import com.dalsaren.clashot.utils.ClashotUtils;
import com.dalsaren.clashot.utils.LogUtils;
import com.dalsaren.clashot.utils.WebClient;

import org.json.JSONObject;

public class FormField {
    private static final String LOG_TAG = FormField.class.getSimpleName();

    /**
     * The two constructors set exactly one of name and rule; name selects remote validation, rule
     * selects local.
     */
    final String name;
    final Validation rule;

    public final ValidEditText view;
    public EditTextProgressAnimation progress;

    private WebClient webClient;

    @SuppressWarnings("FieldCanBeLocal")
    private boolean perfomValidationIfEmpty = false;
    private boolean isLocked = false;

    /**
     * Set only by remote validation: the server's error code, or SYSTEM when the reply has none or
     * the call throws.
     */
    public int validationErrorCode;
    /**
     * Null means an unexplained failure and brings the general error toast; an empty string means
     * invalid with no text to show; any other text becomes the field error.
     */
    public String validationMessage;

    public FormField(WebClient webClient, ValidEditText view, Validation rule) {

        this.webClient = webClient;
        this.view = view;
        this.name = null;
        this.rule = rule;

        init();
    }

    public FormField(WebClient webClient, String name, ValidEditText view) {

        this.webClient = webClient;
        this.view = view;
        this.name = name;
        this.rule = null;

        init();
    }

    private void init() {
        view.setOnFocusChangeListener(focusChangeListener);
        view.setOnTouchListener(touchListener);
        view.addTextChangedListener(textWatcher);
    }

    //validates remotely by name, or locally by rule; blocking call
    public boolean validate() {
        validationMessage = null;
        boolean result = false;

        String value = view.getText().toString();

        // An empty value is checked only after setValidateIfEmpty(true); otherwise it is invalid
        // with an empty message, so the field is marked invalid with no text.
        if (value.length() > 0 || perfomValidationIfEmpty) {
            if (this.name != null) {
                JSONObject jsObj = new JSONObject();
                try {
                    jsObj.put("valName", name);
                    jsObj.put("value", value);

                    // A reply {"error":0} passes; {"error":5,"errortext":"taken"} fails showing
                    // that text; a reply without "error" becomes SYSTEM with a null message, which
                    // leads to the general toast.
                    JSONObject json = this.webClient.generalQuery(jsObj, ClashotUtils.URL_REGISTRATION_VALIDATION);
                    if (json.has("error")) {
                        validationErrorCode = json.getInt("error");
                    } else {
                        validationErrorCode = ErrorCode.SYSTEM;
                    }

                    if (validationErrorCode == 0) {
                        result = true;
                    } else {
                        if (json.has("errortext"))
                            validationMessage = json.getString("errortext");
                    }
                } catch (Exception e) {
                    validationErrorCode = ErrorCode.SYSTEM;
                    LogUtils.LOGE(LOG_TAG, e.toString());
                }
            } else if (this.rule != null) {
                // Local rules supply no text, so a failure leaves an empty message and only marks
                // the field invalid.
                result = rule.validate();
                if (!result) {
                    validationMessage = "";
                }
            }
        } else if (value.length() == 0) {
            LogUtils.LOGD(LOG_TAG, "value.length() == 0");
            result = false;
            validationMessage = "";
        }

        return result;
    }

    private class ValidationTask extends FixedAsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            showProgressAnimation();
        }

        @Override
        protected Boolean doInBackground(Void... stubs) {
            return validate();
        }

        @Override
        protected void onPostExecute(Boolean isValid) {

            progress.stop();

            setValid(isValid);
            if(!isValid) {
                // A null message marks a remote or unexpected failure: the state is reset and a
                // generic error toast is shown instead of a field error.
                if(validationMessage == null){
                    view.resetState();
                    Toast.makeText(view.getContext(), view.getContext().getString(R.string.errorGeneral), Toast.LENGTH_SHORT).show();
                } else if (validationMessage.length() > 0) {
                    setError(validationMessage);
                }
            }
        }
    }

    public interface Validation {
        boolean validate();
    }

    /**
     * The spinner is created once, sized to 55% of the view height at its first run (a 100 px
     * field gets a 55 px drawable), and reused as the right-hand compound drawable.
     */
    public void showProgressAnimation() {
        (new Handler()).post(new Runnable() {
            @Override
            public void run() {
                if (progress == null) {
                    int pr_size = (int) (view.getHeight() * 0.55);
                    progress = new EditTextProgressAnimation(view.getContext(), pr_size);
                    progress.setBounds(0, 0, pr_size, pr_size);
                }

                view.setCompoundDrawables(null, null, progress, null);
                progress.start();
            }
        });
    }

    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Editing clears the mark only when isValid is set.
            if (view.isValid != null) {
                view.resetState();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (view.isValid != null) {
                view.resetState();
            }
            return false;
        }
    };

    private final View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // While locked, focus changes neither reset the field nor start validation.
            if (isLocked) {
                return;
            }
            if (hasFocus) {
                view.resetState();
            } else if (FormField.this.name != null || FormField.this.rule != null) {
                new ValidationTask().fixedExecute();
            }
        }
    };

    public void setValid(boolean isValid) {
        view.setValid(isValid);
    }

    public void setError(String errorMessage) {
        view.setError(errorMessage);
    }

    public void setValidateIfEmpty(boolean perfomValidationIfEmpty) {
        this.perfomValidationIfEmpty = perfomValidationIfEmpty;
    }

    public void setStateLocked(boolean isLocked) {
        this.isLocked = isLocked;
    }

    public String getValue() {
        return view.getText().toString();
    }

    public void setValue(String value) {
        view.setText(value);
    }
}
