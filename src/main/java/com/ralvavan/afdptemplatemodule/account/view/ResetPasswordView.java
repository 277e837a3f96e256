package com.ralvavan.afdptemplatemodule.account.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralvavan.afdptemplatemodule.R;
import com.ralvavan.dp.connection.error.ConnectionError;
import com.ralvavan.dp.connection.listener.account.OnResetPasswordListener;
import com.ralvavan.dp.kioskwidgets.account.AccountActionListener;

/**
 * View used to manage the reset password of user's account.
 */
public class ResetPasswordView extends AccountView {

    private TextView _sendEmailBtn;
    protected Button _backBtn;

    public ResetPasswordView(Context context) {
        this(context, null);
    }

    public ResetPasswordView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ResetPasswordView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        _sendEmailBtn = (TextView) findViewById(R.id.sendEmail);
        _backBtn = (Button) findViewById(R.id.backButtonFromReset);
        setColor();
        // setColor() must run after the button is found, since it styles it directly.
        initSendEmailBtn();
    }

    @Override
    public void refreshUI() {
        super.refreshUI();
        // The button state is applied again on every refresh, so it matches the login text even if
        // that text was set without typing.
        updateButton(_sendEmailBtn, isButtonEnabled());
    }

    /**
     * Set the send email button's colors according to the Kiosk theme.
     */
    private void setColor() {
        _sendEmailBtn.getBackground().setColorFilter(_darkColor, PorterDuff.Mode.SRC_ATOP);

        _sendEmailBtn.setTextColor(_oppositeColor);
    }

    /**
     * According to the result of {@link #isButtonEnabled()}, enable the <b>send email</b> button or not.
     */
    private void initSendEmailBtn() {
        // By default, disable the button if there is nothing into the user e-mail EditText
        updateButton(_sendEmailBtn, isButtonEnabled());

        // Add a TextWatcher to trigger the change of the button state only for the EditText that represents the
        // user login.
        _loginInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Nothing to do
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateButton(_sendEmailBtn, isButtonEnabled());
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Nothing to do
            }
        });
    }

    /**
     * Check the EditText used for the user's e-mail input and return {@code true}
     * if something has been written by the user, {@code false} else.
     *
     * @return a boolean
     */
    private boolean isButtonEnabled() {
        return !TextUtils.isEmpty(_loginInput.getText().toString());
    }

    /**
     * Request a password reset for the entered login and display the result message.
     */
    public void displayNotification() {
        displayProgressBar();
        hideKeyboard();
        // The progress bar is hidden on every result, success or failure.
        _accountController.resetPassword(_loginInput.getText().toString(), new OnResetPasswordListener() {
            @Override
            public void onResetPassword(ConnectionError error) {
                hideProgressBar();

                String message;
                Resources resources = getResources();
                // On success, nothing is shown here. The confirmation is passed to the login view
                // through the listener, and is dropped if no listener is set.
                if (error == ConnectionError.NO_ERROR) {
                    if (_accountListener != null) {
                        _accountListener.onDisplayMessageToLoginView(
                                resources.getString(R.string.account_reset_password_mail_sent), false);
                    }
                } else {
                    // Only mail-sending and connection failures animate the login input. Any other
                    // error shows a generic message.
                    if (error.getType() == ConnectionError.ConnectionErrorType.SendMailFailedError ||
                            error.getType() == ConnectionError.ConnectionErrorType.NoConnectionError) {
                        message = resources.getString(R.string.account_reset_password_mail_not_sent);
                        launchInputErrorAnimation(_loginInput);
                    } else {
                        message = resources.getString(R.string.account_reset_password_mail_error);
                    }

                    _messageTextView.setText(message);
                    _messageTextView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void displayProgressBar() {
        _backBtn.setEnabled(false);
        _backBtn.setTextColor(getButtonColor(false));
        super.displayProgressBar();
    }

    @Override
    protected void hideProgressBar() {
        _backBtn.setEnabled(true);
        _backBtn.setTextColor(getResources().getColor(R.color.app_solid_primary_dark_color));
        super.hideProgressBar();
    }

    // UNUSED METHODS

    @Override
    public void addAccountActionListener(AccountActionListener accountActionListener) {
        // Nothing to do
    }

    @Override
    public void onAccountLinked(String email, ConnectionError error) {
        // Nothing to do
    }

    @Override
    public void onAccountUnlinked(ConnectionError error) {
        // Nothing to do
    }
}
