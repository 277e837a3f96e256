package com.ralvavan.afdptemplatemodule.account;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ralvavan.afdptemplatemodule.ModuleKioskApplication;
import com.ralvavan.afdptemplatemodule.R;
import com.ralvavan.afdptemplatemodule.account.view.AccountView;
import com.ralvavan.afdptemplatemodule.account.view.LoginView;
import com.ralvavan.afdptemplatemodule.account.view.RegisterView;
import com.ralvavan.afdptemplatemodule.account.view.ResetPasswordView;
import com.ralvavan.afdptemplatemodule.account.view.listener.AccountListener;

/**
 * The account dialog: hosts the login, register, reset password and logout views, one at a time.
 * It opens on {@link com.ralvavan.afdptemplatemodule.account.view.LogoutView} when a user is
 * connected, else on {@link LoginView}, and closes once an account is linked, created or unlinked.
 */
public class AccountDialogFragment extends DialogFragment implements AccountListener {

    public static final String TAG = "AccountDialogFragment";

    /**
     * How a user resets a forgotten password (the integer resource afsmt_reset_password_mode).
     */
    public enum ResetPasswordMode {
        /** No reset: the forgot-password link is hidden. */
        none(0),
        /** The forgot-password link opens {@link ResetPasswordView}, which asks the server for the mail. */
        inApp(1);

        private final int _id;

        ResetPasswordMode(int id) {
            _id = id;
        }

        /**
         * @return the mode with this id, {@link #none} for an unknown id
         */
        public static ResetPasswordMode fromId(int id) {
            for (ResetPasswordMode mode : values()) {
                if (mode._id == id) {
                    return mode;
                }
            }
            return none;
        }
    }

    protected FrameLayout _container;
    protected AccountView _accountView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        _container = new FrameLayout(inflater.getContext());
        boolean connected = ModuleKioskApplication.getInstance().getKioskControllerFactory().getAccountController().isUserConnected();
        showAccountView(connected ? R.layout.account_logout_view : R.layout.account_login_view);
        return _container;
    }

    /**
     * Replaces the shown view with the one of this layout, carrying over the login typed so far.
     */
    protected AccountView showAccountView(int layoutRes) {
        String login = _accountView != null ? _accountView.getLogin() : null;
        _container.removeAllViews();
        _accountView = (AccountView) LayoutInflater.from(_container.getContext()).inflate(layoutRes, _container, false);
        _accountView.setAccountListener(this);
        _accountView.setLogin(login);
        joinButtons(_accountView);
        _container.addView(_accountView);
        return _accountView;
    }

    /**
     * Joins the buttons each view leaves to its host.
     */
    protected void joinButtons(final AccountView view) {
        if (view instanceof LoginView) {
            onClick(view, R.id.registerBtn, R.layout.account_register_view);
            onClick(view, R.id.forgotPassword, R.layout.account_reset_password_view);
        } else if (view instanceof RegisterView) {
            onClick(view, R.id.backButtonFromRegister, R.layout.account_login_view);
        } else if (view instanceof ResetPasswordView) {
            onClick(view, R.id.backButtonFromReset, R.layout.account_login_view);
            view.findViewById(R.id.sendEmail).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ResetPasswordView) view).displayNotification();
                }
            });
        }
    }

    /**
     * A click on the view's button buttonId shows the view of layoutRes.
     */
    private void onClick(AccountView view, int buttonId, final int layoutRes) {
        view.findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAccountView(layoutRes);
            }
        });
    }

    //-------------------------------------------------------------------------
    // AccountListener
    //-------------------------------------------------------------------------

    @Override
    public void onAccountLinked() {
        dismiss();
    }

    @Override
    public void onAccountUnlinked() {
        dismiss();
    }

    @Override
    public void onAccountCreated() {
        dismiss();
    }

    @Override
    public void onDisplayMessageToLoginView(String message, boolean isAnError) {
        // Shown once the login view is attached, since attaching clears the message.
        showAccountView(R.layout.account_login_view).displayMessage(message, isAnError);
    }
}
