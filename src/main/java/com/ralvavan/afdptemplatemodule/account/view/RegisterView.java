/*
 * Builds and drives an account sign-up form on top of AccountView. onFinishInflate looks up the
 * inputs and wires the register button and each input's Done action to validateConnection. Once
 * the form passes its checks, validateConnection tracks a sign-up event, shows the progress bar
 * and asks the account controller to create the account. The outcome comes back through
 * onAccountLinked, which on success tracks a second event and notifies the account listener.
 * Whether the first-name and last-name fields are shown or required is read from the
 * AccountExtraInfo in the ConnectionHelper application data, and the legal box depends on a legals
 * URL string resource.
 */
package com.ralvavan.afdptemplatemodule.account.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvavan.afdptemplatemodule.ModuleKioskApplication;
import com.ralvavan.afdptemplatemodule.R;
import com.ralvavan.afdptemplatemodule.tracking.ModuleTrackingImpl;
import com.ralvavan.afdptemplatemodule.webview.WebViewActivity;
import com.ralvavan.analyticsmanagerlibrary.DefaultAnalyticsEvent;
import com.ralvavan.dp.connection.ConnectionHelper;
import com.ralvavan.dp.connection.error.ConnectionError;
import com.ralvavan.dp.connection.model.Account;
import com.ralvavan.dp.connection.model.AccountExtraInfo;
import com.ralvavan.dp.kioskwidgets.account.AccountActionListener;
import com.ralvavan.framework.utils.view.ButtonUtils;
import com.ralvavan.framework.utils.view.EditTextUtils;
import com.ralvavan.storekit.StoreKitApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Handles the keyboard's Done action itself so that Done moves focus through the form and finally
 * submits it.
 */
public class RegisterView extends AccountView implements TextView.OnEditorActionListener {

    // basic form field
    protected EditText _firstNameInput;
    protected EditText _lastNameInput;
    protected EditText _passwordInput;
    protected EditText _passwordVerifiedInput;

    /**
     * Typed as a TextView, not a Button, so only the click listener and the background and text
     * colors are used.
     */
    protected TextView _registerBtn;

    /**
     * Container for the legal checkbox and link; its visibility decides whether the checkbox takes
     * part in validation.
     */
    protected View _legalView;
    protected AppCompatCheckBox _legalsCheckbox;
    protected TextView _legalTextView;

    /**
     * Disabled while a request is in progress and re-enabled when the progress bar is hidden.
     */
    protected Button _backBtn;

    public RegisterView(Context context) {
        this(context, null);
    }

    public RegisterView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public RegisterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The super call must run first, because _loginInput, _darkColor, _oppositeColor and
     * _progressLayout are used here and belong to the parent view.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // User inputs
        _loginInput.setOnEditorActionListener(this);

        _firstNameInput = (EditText) findViewById(R.id.firstName);
        _firstNameInput.setOnEditorActionListener(this);
        // Visibility is fixed once at inflation from the extra-info flags; a later change to them
        // does not show or hide the field again.
        _firstNameInput.setVisibility(isFirstNameEnable() ? View.VISIBLE : View.GONE);

        _lastNameInput = (EditText) findViewById(R.id.lastName);
        _lastNameInput.setOnEditorActionListener(this);
        _lastNameInput.setVisibility(isLastNameEnable() ? View.VISIBLE : View.GONE);

        _passwordInput = (EditText) findViewById(R.id.loginPassword);
        _passwordInput.setOnEditorActionListener(this);
        // Sets the plain default typeface on the password field, replacing the one its input type
        // would otherwise apply.
        _passwordInput.setTypeface(Typeface.DEFAULT);

        _passwordVerifiedInput = (EditText) findViewById(R.id.loginPasswordVerified);
        _passwordVerifiedInput.setOnEditorActionListener(this);
        _passwordVerifiedInput.setTypeface(Typeface.DEFAULT);

        // Action and message
        _registerBtn = (TextView) findViewById(R.id.registerBtn);
        _registerBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                validateConnection();
            }
        });

        _legalView = findViewById(R.id.legalView);
        _legalsCheckbox = (AppCompatCheckBox) findViewById(R.id.registerLegalCheckbox);
        _legalTextView = (TextView) findViewById(R.id.legalLink);
        _backBtn = (Button) findViewById(R.id.backButtonFromRegister);
        buildLegalsBox();

        // Runs after every field lookup so that the register button and progress layout passed
        // here are already assigned.
        setLayoutBackground(getRootView(), _registerBtn, _progressLayout);
        setColor();
    }

    @Override
    public void refreshUI() {
        super.refreshUI();
    }

    /**
     * Set EditText's cursors and the button's color to fit the Kiosk theme's dark color.
     */
    private void setColor() {
        EditTextUtils.setCursorDrawableColor(_loginInput, _darkColor);
        EditTextUtils.setCursorDrawableColor(_passwordInput, _darkColor);
        EditTextUtils.setCursorDrawableColor(_passwordVerifiedInput, _darkColor);

        // SRC_ATOP tints only the opaque pixels of the existing background, so its shape stays the
        // same.
        _registerBtn.getBackground().setColorFilter(_darkColor, PorterDuff.Mode.SRC_ATOP);
        _registerBtn.setTextColor(_oppositeColor);
    }

    /**
     * Reads both dark theme colors from the StoreKit application singleton to style the legal
     * checkbox; it is only called when the legal box is shown.
     */
    private void setColorParams() {
        int colorDark = StoreKitApplication.getInstance().getKioskTheme().getPrimaryDarkColor();
        int colorDarkWithAlpha = StoreKitApplication.getInstance().getKioskTheme().getPrimaryDarkColorWithAlpha();
        ButtonUtils.setCheckBoxColors(_legalsCheckbox, colorDark, colorDarkWithAlpha);
    }

    /**
     * If there is a legals resource, updates the view and displays it.
     * Else, hide the view.
     */
    private void buildLegalsBox() {
        // An empty legals URL resource hides the whole legal view, and with it the checkbox
        // requirement in validateConnection.
        if (!TextUtils.isEmpty(getResources().getString(R.string.afsmt_legals_url))) {
            setColorParams();
            _legalView.setVisibility(View.VISIBLE);
            _legalTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openLegalsUrl();
                }
            });
        } else
            _legalView.setVisibility(View.GONE);
    }

    /**
     * Open an embedded web view with a resource URL.
     */
    private void openLegalsUrl() {
        // Checks the URL again before starting WebViewActivity, which receives it under the
        // "ARG_URL" extra.
        String url = getContext().getResources().getString(R.string.afsmt_legals_url);
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(getContext(), WebViewActivity.class);
            intent.putExtra("ARG_URL", url);
            getContext().startActivity(intent);
        }
    }

    /**
     * Checks if the registration form is correctly filled.
     * If <code>true</code>, launch registration else, displays an error message.
     */
    private void validateConnection() {
        // check checkbox before call the register process if it's visible
        if ((_legalsCheckbox.isShown() && !_legalsCheckbox.isChecked())
                || TextUtils.isEmpty(_loginInput.getText().toString())
                || TextUtils.isEmpty(_passwordInput.getText().toString())
                || TextUtils.isEmpty(_passwordVerifiedInput.getText().toString())
                || (isFirstNameRequired() && TextUtils.isEmpty(_firstNameInput.getText().toString()))
                || (isLastNameRequired() && TextUtils.isEmpty(_lastNameInput.getText().toString()))) {
            // A single generic message covers every missing value. For example, if the legal view
            // is GONE, isShown() on the checkbox is false and the checkbox is skipped, but an
            // empty login still lands here.
            displayMessage(getResources().getString(R.string.register_error_toast), true);
        } else if (!_passwordInput.getText().toString().equals(_passwordVerifiedInput.getText().toString())) {
            // Only reached when every required field is filled, so a mismatch is reported with the
            // error animation on the login and both password inputs.
            showError(getResources().getString(R.string.the_passwords_don_t_match__please_try_again_));
        } else {
            // Tracking and the progress bar come before the asynchronous create call, whose result
            // arrives later in onAccountLinked.
            trackAnalyticsEvent(_accountController.getUserData().getAccount(), ModuleTrackingImpl.ModuleTrackingType.ks_account_signup);
            displayProgressBar();
            _accountController.createAccountWithNoPreviousDialog(_loginInput.getText().toString(),
                    _passwordInput.getText().toString(), buildAccountMetadata(), true);
        }
    }

    /**
     * Keys are the AccountExtraType enum names. An enabled field is always sent, even when it is
     * blank. For example, an enabled, not-required first name left empty puts FIRST_NAME mapped to
     * "".
     */
    public Map<String, Object> buildAccountMetadata() {
        Map<String, Object> metadata = new HashMap<>();

        if (isFirstNameEnable()) {
            metadata.put(AccountExtraInfo.AccountExtraType.FIRST_NAME.name(), _firstNameInput.getText().toString());
        }

        if (isLastNameEnable()) {
            metadata.put(AccountExtraInfo.AccountExtraType.LAST_NAME.name(), _lastNameInput.getText().toString());
        }

        return metadata;
    }

    /**
     * Returns true only when Done moved focus to another field. For any other action or view, or
     * Done on the verified password, it returns false so the editor's default handling still runs.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean consumed = true;

        // Focus order on Done is first name, last name, login, password, then verified password; a
        // hidden last name is skipped by jumping straight to the login.
        if (actionId == EditorInfo.IME_ACTION_DONE && v == _firstNameInput) {
            (isLastNameEnable() ? _lastNameInput : _loginInput).requestFocus();
        } else if (actionId == EditorInfo.IME_ACTION_DONE && v == _lastNameInput) {
            _loginInput.requestFocus();
        } else if (actionId == EditorInfo.IME_ACTION_DONE && v == _loginInput) {
            _passwordInput.requestFocus();
        } else if (actionId == EditorInfo.IME_ACTION_DONE && v == _passwordInput) {
            _passwordVerifiedInput.requestFocus();
        } else {
            // Done on the last field submits the form, but the event is still reported as not
            // consumed.
            if (actionId == EditorInfo.IME_ACTION_DONE && v == _passwordVerifiedInput) {
                validateConnection();
            }
            consumed = false;
        }
        return consumed;
    }

    /**
     * Not used here.
     */
    @Override
    public void addAccountActionListener(AccountActionListener accountActionListener) {
    }

    /**
     * Called when an account has been created.
     * @param email e-mail linked to the account
     * @param error
     */
    @Override
    public void onAccountLinked(String email, ConnectionError error) {
        // Results are ignored while the view is not shown. On success the progress bar is hidden
        // before the listener is told that the account was created.
        if (isShown()) {
            if (ConnectionError.isSuccess(error)) {
                trackAnalyticsEvent(_accountController.getUserData().getAccount(), ModuleTrackingImpl.ModuleTrackingType.ks_accountSignup_Success);
                hideProgressBar();

                if (_accountListener != null) {
                    _accountListener.onAccountCreated();
                }
            } else {
                showError(error.getMessage());
            }
        }
    }

    /**
     * Not used here.
     * @param error
     */
    @Override
    public void onAccountUnlinked(ConnectionError error) {
    }

    /**
     * Shows the message as an error and animates the login and both password inputs; the name
     * fields are not animated.
     */
    private void showError(String msg) {
        displayMessage(msg, true);
        launchInputErrorAnimation(_loginInput);
        launchInputErrorAnimation(_passwordInput);
        launchInputErrorAnimation(_passwordVerifiedInput);
    }

    /**
     * Locks the back button before the parent shows the progress bar, so the user cannot leave
     * while the request is pending.
     */
    @Override
    protected void displayProgressBar() {
        _backBtn.setEnabled(false);
        _backBtn.setTextColor(getButtonColor(false));
        super.displayProgressBar();
    }

    /**
     * Restores the back button using a fixed color resource rather than the theme-derived button
     * color.
     */
    @Override
    protected void hideProgressBar() {
        _backBtn.setEnabled(true);
        _backBtn.setTextColor(getResources().getColor(R.color.app_solid_primary_dark_color));
        super.hideProgressBar();
    }

    /**
     * Sends the event through the analytics controller's trackLogin, using the account's crypted
     * mail as the user id and the tracking type for the view name and the action. The given
     * account is read without a null check.
     */
    public void trackAnalyticsEvent(Account data, ModuleTrackingImpl.ModuleTrackingType trackingType) {
        ModuleKioskApplication.getInstance().getKioskControllerFactory().getAnalyticsController().trackLogin(
                new DefaultAnalyticsEvent().putProperty(DefaultAnalyticsEvent.AnalyticsPropertyKeys.USER_ID, data.getCryptedMail())
                        .putProperty(DefaultAnalyticsEvent.AnalyticsPropertyKeys.VIEW_NAME, trackingType.getViewName())
                        .putProperty(DefaultAnalyticsEvent.AnalyticsPropertyKeys.ACTION, trackingType.name()));
    }

    /**
     * Looked up from ConnectionHelper on every call, so each flag below reflects the current
     * application data.
     */
    public AccountExtraInfo getAccountExtraInfo() {
        return ConnectionHelper.getInstance(getContext()).getApplicationData().getAccountExtraInfo();
    }

    /**
     * Returns false when no extra info is available, which hides the field and leaves it out of
     * the metadata.
     */
    public boolean isFirstNameEnable() {
        return (getAccountExtraInfo() != null ? getAccountExtraInfo().isFirstNameEnable() : false);
    }

    public boolean isLastNameEnable() {
        return (getAccountExtraInfo() != null ? getAccountExtraInfo().isLastNameEnable() : false);
    }

    /**
     * Also false without extra info, so the first name is then never required by
     * validateConnection.
     */
    public boolean isFirstNameRequired() {
        return (getAccountExtraInfo() != null ? getAccountExtraInfo().isFirstNameRequired() : false);
    }

    public boolean isLastNameRequired() {
        return (getAccountExtraInfo() != null ? getAccountExtraInfo().isLastNameRequired() : false);
    }
}
