/*
 * Shared base for the login and logout panels: it finds the common child views once inflation
 * ends, builds the button colours from the kiosk themes, and ties itself to the account controller
 * while it is attached to a window. Subclasses add their own views in onFinishInflate after
 * calling super, start account calls that show the progress layout, and get the result through the
 * controller listener callbacks. Those callbacks then hide the spinner, show an error through
 * displayMessage, or notify the AccountListener. The account controller field is only set once the
 * view is attached, so account calls are valid only between attach and detach.
 */
package com.ralvavan.afdptemplatemodule.account.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.annotation.CallSuper;
import android.support.percent.PercentRelativeLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralvavan.afdptemplatemodule.ModuleKioskApplication;
import com.ralvavan.afdptemplatemodule.R;
import com.ralvavan.afdptemplatemodule.account.view.listener.AccountListener;
import com.ralvavan.dp.kioskwidgets.account.AccountControllerInterface;
import com.ralvavan.dp.kioskwidgets.account.AccountControllerListener;
import com.ralvavan.dp.kioskwidgets.kiosk.KioskDialogListener;
import com.ralvavan.framework.utils.view.AQViewUtils;
import com.ralvavan.storekit.StoreKitApplication;
import com.ralvavan.utils.DialogUtils;

/**
 * Common methods for {@link LoginView} / {@link LogoutView}
 */
@SuppressWarnings("deprecation")
abstract public class AccountView extends PercentRelativeLayout implements AccountControllerListener, KioskDialogListener
{

    /**
     * Maps the enabled state to the StoreKit theme's primary dark colour and the disabled state to
     * the platform's darker gray; getButtonColor reads it to pick a button colour.
     */
    protected ColorStateList _colorStateList;

    protected TextView _accountTitle;
    protected TextView _messageTextView;
    protected TextView _infoTextView;
    protected EditText _loginInput;
    protected FrameLayout _progressLayout;

    protected AccountListener _accountListener;
    /**
     * Fetched again on every attach rather than once at construction, so it is null until the
     * first onAttachedToWindow.
     */
    protected AccountControllerInterface _accountController;

    /**
     * Taken from the module theme, while _oppositeColor and the enabled colour in _colorStateList
     * come from the StoreKit theme, so the two themes can give different shades.
     */
    protected int _darkColor;
    protected int _oppositeColor;

    /**
     * Each of these three drawables is applied by setLayoutBackground only when it is non-null.
     * Only the popup one has a setter here.
     */
    protected Drawable _popupBackground;
    protected Drawable _validationButtonBackground;
    protected Drawable _spinnerBackground;

    /**
     * Each shorter constructor passes its missing arguments on to the three-argument form, so all
     * set-up happens in the superclass and in onFinishInflate.
     */
    public AccountView(Context context)
    {
        this(context, null);
    }

    public AccountView(Context context, AttributeSet attrs)
    {
        this(context, attrs, -1);
    }

    public AccountView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // The controller is looked up and registered before refreshUI so that any account result
        // that arrives later reaches this view. Registration is undone in onDetachedFromWindow.
        _accountController = ModuleKioskApplication.getInstance().getKioskControllerFactory().getAccountController();
        _accountController.addAccountControllerListener(this);
        refreshUI();
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Without this removal the controller would keep calling back into a view that is no
        // longer on screen.
        _accountController.removeAccountControllerListener(this);
    }

    @Override
    @CallSuper
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        // All five ids must exist in every layout that uses a subclass. Otherwise later calls such
        // as hideProgressBar or setLogin fail on a null view.
        _loginInput = (EditText) findViewById(R.id.loginEmail);
        _progressLayout = (FrameLayout) findViewById(R.id.redeemProgressLayout);
        _messageTextView = (TextView) findViewById(R.id.message);
        _accountTitle = (TextView) findViewById(R.id.accountTitle);
        _infoTextView = (TextView) findViewById(R.id.textInfo);

        // Force no click
        _progressLayout.setClickable(false);
        _progressLayout.setOnClickListener(null);

        initColorStates();
    }
    private void initColorStates()
    {
        // A negative attribute means "state absent", so the second row matches any state set that
        // lacks state_enabled.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_enabled},
                new int[]{-android.R.attr.state_enabled},
        };

        int[] colors = new int[]{
                StoreKitApplication.getInstance().getKioskTheme().getPrimaryDarkColor(),
                getResources().getColor(android.R.color.darker_gray)
        };

        _colorStateList = new ColorStateList(states, colors);

        // StoreKit theme
        _oppositeColor = StoreKitApplication.getInstance().getKioskTheme().getPrimaryOppositeColor();

        // Module Theme
        _darkColor = ModuleKioskApplication.getInstance().getKioskTheme().getPrimaryDarkColor();
    }

    /**
     * Update UI
     */
    @CallSuper
    public void refreshUI()
    {
        // Null checks let refreshUI run even if it is called before inflation has found the views.
        // It clears any earlier message and hides the spinner.
        if (_messageTextView != null)
        {
            _messageTextView.setVisibility(GONE);
            _messageTextView.setText("");
        }

        if (_progressLayout != null)
        {
            hideProgressBar();
        }
    }

    /**
     * Launch error animation
     */
    protected void launchInputErrorAnimation(EditText input)
    {
        // Shake the input
        Animation shakeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.redeem_edittext_translate);
        // The animation resource is loaded again on each call, so every failed attempt replays the
        // full shake.
        input.startAnimation(shakeAnimation);
    }

    /**
     * Hide Keyboard
     */
    protected void hideKeyboard()
    {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses this view's window token, so it only closes a keyboard that belongs to the same
        // window.
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    /**
     * Display message to the user
     */
    public void displayMessage(String message, boolean isAnError)
    {
        // Hiding the spinner first makes the message replace the progress state whenever an
        // account request ends.
        hideProgressBar();

        int color;
        if (isAnError)
        {
            color = getResources().getColor(R.color.account_error_color);
        }
        else
        {
            color = getResources().getColor(R.color.account_message_color);
        }
        _messageTextView.setTextColor(color);
        _messageTextView.setText(message);
        _messageTextView.setVisibility(VISIBLE);
    }

    @Override
    public void showInfoDialog(int resourceIconID, String title, String content, DialogUtils.SimpleQuestionListener dialogListener)
    {

        String yes = getContext().getString(R.string.yes);
        String no = getContext().getString(R.string.no);

        // Yes and no labels come from the module's strings. The caller's listener gets the answer.
        // The last argument is passed as null.
        DialogUtils.showSimpleQuestionDial(getContext(), R.style.ThemeLightAlertDialog, resourceIconID, title, content, yes, no, dialogListener, null);

    }

    /**
     * Set the custom popup / layouts background
     */
    public void setLayoutBackground(View rootView, View validationTextView, View progressLayout)
    {
        if (_popupBackground != null)
        {
            AQViewUtils.setBackgroundDrawable(rootView, _popupBackground);
        }

        if (_validationButtonBackground != null)
        {
            AQViewUtils.setBackgroundDrawable(validationTextView, _validationButtonBackground);
        }

        if (_spinnerBackground != null)
        {
            AQViewUtils.setBackgroundDrawable(progressLayout, _spinnerBackground);
        }
    }

    /**
     * Update button according enabled state
     */
    protected void updateButton(View view, boolean isEnabled)
    {
        view.setEnabled(isEnabled);
        // Colours are read from _colorStateList, so this works only after onFinishInflate has run
        // initColorStates.
        view.setBackgroundColor(getButtonColor(isEnabled));
    }

    /**
     * Return the button color
     *
     * @return the color matching the enabled state
     */
    protected int getButtonColor(boolean isEnabled)
    {
        // Example: isEnabled false gives the set {-state_enabled}. The first row needs
        // state_enabled present and fails; the second row matches, so darker gray is returned. The
        // default colour is used only if no row matches.
        return _colorStateList.getColorForState(new int[]{isEnabled ? android.R.attr.state_enabled : -android.R.attr.state_enabled},
                _colorStateList.getDefaultColor());
    }

    //-------------------------------------------------------------------------
    // Progress Bar
    //-------------------------------------------------------------------------
    @CallSuper
    protected void displayProgressBar()
    {
        _progressLayout.setVisibility(VISIBLE);
    }

    @CallSuper
    protected void hideProgressBar()
    {
        _progressLayout.setVisibility(GONE);
    }

    /**
     * Set Login email
     */
    public void setLogin(String login)
    {
        // Null or empty logins are ignored, so any text already in the field stays.
        if (!TextUtils.isEmpty(login))
        {

            _loginInput.setText(login);
        }
    }

    /**
     * Get Login email
     */
    public String getLogin()
    {
        // Returns the raw field text, including any surrounding spaces.
        return _loginInput.getText().toString();
    }

    /**
     * Set message to display
     */
    public void setMessage(String message)
    {
        // Sets only the text. Visibility and colour are changed only by displayMessage and
        // refreshUI.
        _messageTextView.setText(message);
    }

    /**
     * Set {@link #_accountListener}
     */
    public void setAccountListener(AccountListener accountListener)
    {
        _accountListener = accountListener;
    }

    /**
     * Set background for {@link AccountView}
     * @param drawable {@link Drawable}
     */
    public void setPopupBackground(Drawable drawable)
    {
        _popupBackground = drawable;
    }
}
