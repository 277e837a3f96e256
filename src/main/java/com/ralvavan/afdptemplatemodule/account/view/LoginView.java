/*
 * Login panel: it collects an email and password, sends them to the account controller, and reacts
 * to the controller's linked callback. Submission starts from the login button or from the
 * keyboard Done action in the password field. Either path goes through validateConnection, which
 * checks both fields, shows the spinner and calls linkDeviceWithUser. The reply arrives in
 * onAccountLinked. On success it records a login analytics event and notifies the AccountListener.
 * On failure it shows the error and shakes both inputs. The help link and the forgot-password
 * entry are shown or hidden from resource and kiosk settings when the view is inflated.
 */
package com.ralvavan.afdptemplatemodule.account.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvavan.afdptemplatemodule.ModuleKioskApplication;
import com.ralvavan.afdptemplatemodule.R;
import com.ralvavan.afdptemplatemodule.account.AccountDialogFragment;
import com.ralvavan.afdptemplatemodule.tracking.ModuleTrackingImpl;
import com.ralvavan.afdptemplatemodule.utils.KioskParams;
import com.ralvavan.analyticsmanagerlibrary.DefaultAnalyticsEvent;
import com.ralvavan.dp.connection.error.ConnectionError;
import com.ralvavan.dp.connection.model.Account;
import com.ralvavan.dp.kioskwidgets.account.AccountActionListener;

/**
 * LoginView
 */
public class LoginView extends AccountView implements TextView.OnEditorActionListener
{
    protected EditText _passwordInput;
    protected TextView _loginBtn;
    protected TextView _registerBtn;
    protected TextView _forgotPasswordTextView;
    protected View _separator;
    protected TextView _needHelpTextView;

    public LoginView(Context context)
    {
        this(context, null);
    }

    public LoginView(Context context, AttributeSet attrs)
    {
        this(context, attrs, -1);
    }

    public LoginView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

    }

    //-------------------------------------------------------------------------
    // Override AccountView
    //-------------------------------------------------------------------------
    @Override
    protected void onFinishInflate()
    {
        // Super must run first because it finds _loginInput and sets the theme colours that
        // setColor reads below.
        super.onFinishInflate();

        _passwordInput = (EditText) findViewById(R.id.loginPassword);
        _loginBtn = (TextView) findViewById(R.id.loginBtn);
        _registerBtn = (TextView) findViewById(R.id.registerBtn);
        _forgotPasswordTextView = (TextView) findViewById(R.id.forgotPassword);
        _separator = findViewById(R.id.separator);
        _needHelpTextView = (TextView) findViewById(R.id.needHelp);

        // Init various component
        initChildrenView();
        initHelpAndReset();

        setColor();
    }

    /**
     * Adds nothing to the base behaviour. It stays as an override point for this panel.
     */
    @Override
    public void refreshUI()
    {
        super.refreshUI();
    }

    /**
     * Init login view
     */
    private void initChildrenView()
    {
        // This view handles editor actions from both fields, so onEditorAction tells them apart by
        // the TextView it receives.
        _loginInput.setOnEditorActionListener(this);
        // Setting the typeface keeps the password field in the default font, matching the email
        // field.
        _passwordInput.setTypeface(Typeface.DEFAULT);
        _passwordInput.setOnEditorActionListener(this);

        _loginBtn.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                validateConnection();
            }
        });
    }

    /**
     * Set the custom color
     */
    private void setColor()
    {
        // Change color on the Login button
        _loginBtn.getBackground().setColorFilter(_darkColor, PorterDuff.Mode.SRC_ATOP);
        _loginBtn.setTextColor(_oppositeColor);

        // Change color on the Register button
        _registerBtn.getBackground().setColorFilter(_darkColor, PorterDuff.Mode.SRC_ATOP);
        _registerBtn.setTextColor(_darkColor);
    }

    /**
     * Base on value retrieve from xml, enabled or disabled "Help" and "Reset"
     */
    private void initHelpAndReset()
    {
        // An empty help address in resources turns the help link off entirely.
        boolean enableNeedHelp = !TextUtils.isEmpty(getResources().getString(R.string.afsmt_need_help_email));

        AccountDialogFragment.ResetPasswordMode resetPasswordMode = AccountDialogFragment.ResetPasswordMode.fromId(KioskParams
                .getResetPasswordMode(getContext()));

        // Any reset mode other than none keeps the forgot-password entry. This method only ever
        // hides it, so when it is enabled its visibility comes from the layout.
        boolean enableForgotPassword = !resetPasswordMode.equals(AccountDialogFragment.ResetPasswordMode.none);

        if (!enableNeedHelp)
        {
            _needHelpTextView.setVisibility(GONE);
        }
        else
        {

            _needHelpTextView.setVisibility(VISIBLE);
            _needHelpTextView.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    openNeedHelpWebView();
                }
            });
        }

        if (!enableForgotPassword)
        {

            _forgotPasswordTextView.setVisibility(GONE);
        }

        // The separator sits between the two links, so it is hidden only when both are hidden.
        if (!enableNeedHelp && !enableForgotPassword)
        {

            _separator.setVisibility(GONE);
        }
    }

    private void openNeedHelpWebView()
    {

        String email = getResources().getString(R.string.afsmt_need_help_email);
        String subject = getResources().getString(R.string.afsmt_email_subject_text);

        // Both strings must be non-empty, so an empty subject resource makes the help click do
        // nothing.
        if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(subject))
        {

            Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.setType("plain/text");

            // Input
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{email});

            // Subject
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);

            // Launch activity
            getContext().startActivity(Intent.createChooser(emailIntent, getResources().getString(R.string.login_need_help_intent_title)));
        }

    }


    //-------------------------------------------------------------------------
    // OnEditorActionListener
    //-------------------------------------------------------------------------
    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent)
    {
        // Done in the email field moves focus to the password field and consumes the event. Done
        // in the password field submits the form but returns false, so the framework still runs
        // its default action for Done.
        if (actionId == EditorInfo.IME_ACTION_DONE && textView == _loginInput)
        {
            _passwordInput.requestFocus();
            return true;
        }
        else if (actionId == EditorInfo.IME_ACTION_DONE && textView == _passwordInput)
        {
            validateConnection();
        }
        return false;
    }


    //-------------------------------------------------------------------------
    // Validation
    //-------------------------------------------------------------------------

    /**
     * Validate connection data (email/password)
     */
    private void validateConnection()
    {
        // The keyboard is closed before the check so that the spinner or error message is not
        // hidden behind it.
        hideKeyboard();

        if (isInputCorrect())
        {
            displayProgressBar();

            // The spinner stays up until onAccountLinked or displayMessage hides it.
            _accountController.linkDeviceWithUser(_loginInput.getText().toString(), _passwordInput.getText().toString(), false);
        }
        else
        {
            displayMessage(getResources().getString(R.string.please_fill_empty_fields), true);
        }
    }

    /**
     * Check that both email and password are filled
     */
    public boolean isInputCorrect()
    {
        // A field containing only spaces counts as filled, because TextUtils.isEmpty only checks
        // for null or zero length.
        return !TextUtils.isEmpty(_loginInput.getText().toString()) && !TextUtils.isEmpty(_passwordInput.getText().toString());
    }

    //-------------------------------------------------------------------------
    // AccountActionListener
    //-------------------------------------------------------------------------

    @Override
    public void addAccountActionListener(AccountActionListener accountActionListener)
    {

    }

    @Override
    public void onAccountLinked(String email, ConnectionError errorMessage)
    {

        // Results that arrive while the panel is not on screen change no message, spinner or
        // listener state. The width change at the end still applies.
        if (isShown())
        {
            if (ConnectionError.isSuccess(errorMessage))
            {
                // Send tracking event
                trackAnalyticsEvent(_accountController.getUserData().getAccount(), ModuleTrackingImpl.ModuleTrackingType.ks_account_login);

                // Notify the listener
                hideProgressBar();
                if (_accountListener != null)
                {
                    // Success hides the spinner directly. Failure hides it through displayMessage
                    // inside showError.
                    _accountListener.onAccountLinked();
                }
            }
            else
            {
                // Something going wrong, Display error
                showError(errorMessage);
            }
        }
        // Runs on every callback, shown or not, so the panel wraps its content after any link
        // attempt.
        getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void onAccountUnlinked(ConnectionError errorMessage)
    {
        //IGNORE
    }

    //-------------------------------------------------------------------------
    // Error
    //-------------------------------------------------------------------------

    /**
     * Display received error
     */
    private void showError(ConnectionError errorMessage)
    {
        // Shows the error text and shakes both fields, since the error does not say which one was
        // wrong.
        displayMessage(errorMessage.getMessage(), true);
        launchInputErrorAnimation(_loginInput);
        launchInputErrorAnimation(_passwordInput);
    }

    //-------------------------------------------------------------------------
    // Tracking
    //-------------------------------------------------------------------------
    public void trackAnalyticsEvent(Account data, ModuleTrackingImpl.ModuleTrackingType
            type)
    {
        // The encrypted mail, not the plain address, becomes the analytics user id.
        String userCryptedEmail = data.getCryptedMail();

        DefaultAnalyticsEvent analyticsEvent = new DefaultAnalyticsEvent().
                putProperty(DefaultAnalyticsEvent.AnalyticsPropertyKeys.USER_ID, userCryptedEmail)
                .putProperty(DefaultAnalyticsEvent.AnalyticsPropertyKeys.VIEW_NAME, type.getViewName())
                .putProperty(DefaultAnalyticsEvent.AnalyticsPropertyKeys.ACTION, type.name());

        // Only the login and logout types are sent. Any other type builds the event and then drops
        // it.
        if (type == ModuleTrackingImpl.ModuleTrackingType.ks_account_login)
            ModuleKioskApplication.getInstance().getKioskControllerFactory().getAnalyticsController().trackLogin(analyticsEvent);
        else if (type == ModuleTrackingImpl.ModuleTrackingType.ks_account_logout)
            ModuleKioskApplication.getInstance().getKioskControllerFactory().getAnalyticsController().trackLogOut(analyticsEvent);
    }
}
