/*
 * Logout panel: it shows which account is signed in and asks the account controller to unlink it.
 * The button calls validateDisconnect, which shows the spinner and calls unlinkDeviceWithUser only
 * while a user is connected. The reply arrives in onAccountUnlinked, which notifies the
 * AccountListener on success or shows the error message otherwise. There is no email input here,
 * so the login accessors are overridden to do nothing.
 */
package com.ralvavan.afdptemplatemodule.account.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ralvavan.afdptemplatemodule.R;
import com.ralvavan.dp.connection.error.ConnectionError;
import com.ralvavan.dp.kioskkit.KioskKitController;
import com.ralvavan.dp.kioskwidgets.account.AccountActionListener;

/**
 * LogoutView
 */
public class LogoutView extends AccountView
{
    protected TextView _logoutBtn;

    public LogoutView(Context context)
    {
        this(context, null);
    }

    public LogoutView(Context context, AttributeSet attrs)
    {
        this(context, attrs, -1);
    }

    public LogoutView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    //-------------------------------------------------------------------------
    // Views
    //-------------------------------------------------------------------------
    @Override
    protected void onFinishInflate()
    {
        // Super runs first so that _infoTextView and the theme colours exist before this panel
        // sets them up.
        super.onFinishInflate();

        // Find view
        _logoutBtn = (TextView) findViewById(R.id.logoutBtn);

        // Init various component
        initChildrenView();
        setColor();
    }

    @Override
    public void refreshUI()
    {
        super.refreshUI();

    }

    /**
     * Init children view logout
     */
    private void initChildrenView()
    {
        // The email is read once at inflation time from KioskKitController, not from
        // _accountController, which is only set on attach. The label does not update if the
        // account changes later.
        String email = KioskKitController.getInstance(getContext()).getUserData().getAccount().getMail();
        if (!TextUtils.isEmpty(email))
        {
            _infoTextView.setText(getResources().getString(R.string.disconnect_label) + " " + email);
        }

        _logoutBtn.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                validateDisconnect();
            }
        });
    }

    /**
     * Set the custom color
     */
    private void setColor()
    {
        // Change color on the Logout button
        _logoutBtn.getBackground().setColorFilter(_darkColor, PorterDuff.Mode.SRC_ATOP);
        // Same tint as the login button, so the primary action looks the same in both panels.
        _logoutBtn.setTextColor(_oppositeColor);
    }

    //-------------------------------------------------------------------------
    // Account Disconnection
    //-------------------------------------------------------------------------

    /**
     * Validate disconnection
     */
    private void validateDisconnect()
    {
        // When no user is connected the click does nothing: no spinner and no message.
        if (_accountController.isUserConnected())
        {
            displayProgressBar();
            _accountController.unlinkDeviceWithUser();
        }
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
        //IGNORE
    }

    @Override
    public void onAccountUnlinked(ConnectionError errorMessage)
    {
        // Only the shown panel reacts to the unlink result.
        if (isShown())
        {
            // Success
            if (errorMessage.getType() == ConnectionError.ConnectionErrorType.NoError)
            {
                hideProgressBar();

                if (_accountListener != null)
                    _accountListener.onAccountUnlinked();
            }
            else
            {
                // Something going wrong, Display error
                showError(errorMessage);
            }
        }
    }

    //-------------------------------------------------------------------------
    // Error
    //-------------------------------------------------------------------------

    /**
     * Display error message
     */
    private void showError(ConnectionError errorMessage)
    {
        // Unlike the login panel there are no input fields to shake, so only the message is shown.
        displayMessage(errorMessage.getMessage(), true);
    }

    /**
     * Both login accessors are overridden because this layout has no email field to read or write.
     */
    @Override
    public void setLogin(String login)
    {
        //IGNORE
    }

    @Override
    public String getLogin()
    {
        return "";
    }
}
