/*
 * Drives the account dialog opened by KioskActivity's Account action through login, registration,
 * password reset and logout. The checks run against the app's PublisherServer and account
 * controller. Each test starts from a freshly set-up activity with no user linked. open clicks the
 * action. The helpers find views in the AccountDialogFragment looked up by tag. type sets text
 * directly, and click idles the main looper afterwards so server answers arrive before the next
 * assertion. Results are read from the dialog's message view, the account view it shows, the
 * controller's state, the server's records and Localytics log lines.
 */
package com.ralvavan.afdptemplatemodule.account;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ralvavan.afdptemplatemodule.KioskActivity;
import com.ralvavan.afdptemplatemodule.ModuleKioskApplication;
import com.ralvavan.afdptemplatemodule.R;
import com.ralvavan.afdptemplatemodule.account.view.LoginView;
import com.ralvavan.afdptemplatemodule.account.view.LogoutView;
import com.ralvavan.afdptemplatemodule.account.view.RegisterView;
import com.ralvavan.afdptemplatemodule.account.view.ResetPasswordView;
import com.ralvavan.afdptemplatemodule.webview.WebViewActivity;
import com.ralvavan.dp.connection.ConnectionHelper;
import com.ralvavan.dp.connection.model.Account;
import com.ralvavan.dp.connection.server.PublisherServer;
import com.ralvavan.dp.kioskwidgets.account.AccountControllerInterface;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account jobs, each started from KioskActivity's Account item, and the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * The tests expect the server to know this mail with PASSWORD: logsIn succeeds with it, and
     * registerRules expects it to be taken already.
     */
    private static final String MAIL = "reader@kiosk.test";
    private static final String PASSWORD = "kiosk-2026";

    private KioskActivity _activity;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume and makes it visible.
        _activity = Robolectric.buildActivity(KioskActivity.class).setup().get();
        idle();
        // The session outlives a test (static singletons): start with nobody linked.
        if (controller().isUserConnected()) {
            controller().unlinkDeviceWithUser();
            idle();
        }
    }

    @Test
    public void logsIn() {
        open();
        type(R.id.loginEmail, MAIL);
        type(R.id.loginPassword, PASSWORD);
        click(R.id.loginBtn);
        // A successful login dismisses the dialog, so the lookup by tag finds no fragment.
        assertNull(dialog());
        assertTrue(controller().isUserConnected());
        // The logged line carries the encrypted mail from Account.getCryptedMail, not the plain
        // address, followed by the login kind.
        assertTrue(localytics().contains("tagCustomerLoggedIn(" + new Account(MAIL).getCryptedMail() + ", Native"));
    }

    @Test
    public void loginRules() {
        open();
        // Help and forgot password show, as the resources set them.
        assertEquals(View.VISIBLE, view(R.id.needHelp).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.forgotPassword).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.separator).getVisibility());
        // fromId maps unknown ids to none: both 0 and 7 give none.
        assertEquals(AccountDialogFragment.ResetPasswordMode.none, AccountDialogFragment.ResetPasswordMode.fromId(0));
        assertEquals(AccountDialogFragment.ResetPasswordMode.none, AccountDialogFragment.ResetPasswordMode.fromId(7));
        click(R.id.needHelp);
        // needHelp starts a chooser whose EXTRA_INTENT holds the mail intent; its first recipient
        // must equal the help address resource.
        Intent chooser = shadowOf(_activity).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(_activity.getString(R.string.afsmt_need_help_email), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // An empty password: nothing is sent.
        type(R.id.loginEmail, MAIL);
        // The password field is still empty after open, so the dialog rejects the login itself:
        // the progress layout stays hidden and no one is linked.
        click(R.id.loginBtn);
        assertEquals(_activity.getString(R.string.please_fill_empty_fields), text(R.id.message));
        assertEquals(View.GONE, view(R.id.redeemProgressLayout).getVisibility());
        assertFalse(controller().isUserConnected());
        // A wrong password, then an unknown login: the server's message.
        type(R.id.loginPassword, "wrong");
        click(R.id.loginBtn);
        // The server's error text is shown unchanged, with the mail included.
        assertEquals("Wrong password for " + MAIL, text(R.id.message));
        type(R.id.loginEmail, "nobody@kiosk.test");
        click(R.id.loginBtn);
        assertEquals("No account found for nobody@kiosk.test", text(R.id.message));
        // After two rejected logins the controller still reports no user.
        assertFalse(controller().isUserConnected());
        // A login that fails tags no customer login.
        assertFalse(localytics().contains("tagCustomerLoggedIn"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void registers() throws Exception {
        open();
        // "Create an account" reads: its background beside the word is not the word's colour.
        TextView register = (TextView) view(R.id.registerBtn);
        // Drawing into this bitmap yields pixels only because the test uses native graphics mode.
        Bitmap drawn = Bitmap.createBitmap(register.getWidth(), register.getHeight(), Bitmap.Config.ARGB_8888);
        register.draw(new Canvas(drawn));
        // Samples a point one twentieth in from the left, at mid-height, which lies beside the
        // word: in a 400x100 view that is pixel (20, 50). It must differ from the text colour.
        assertNotEquals(register.getCurrentTextColor(), drawn.getPixel(register.getWidth() / 20, register.getHeight() / 2));
        click(R.id.registerBtn);
        // On the login view the register button switches to RegisterView instead of submitting.
        assertTrue(accountView() instanceof RegisterView);
        // The server enables both name fields.
        assertEquals(View.VISIBLE, view(R.id.firstName).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.lastName).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.legalView).getVisibility());
        click(R.id.legalLink);
        Intent legals = shadowOf(_activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), legals.getComponent().getClassName());
        // Builds WebViewActivity from the intent that was started and takes the first child of its
        // content view as the WebView.
        WebView webView = (WebView) ((ViewGroup) Robolectric.buildActivity(WebViewActivity.class, legals).setup().get()
                .findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(_activity.getString(R.string.afsmt_legals_url), shadowOf(webView).getLastLoadedUrl());

        // The nanoTime suffix makes the mail new on every run, since server state outlives a
        // single test.
        String mail = "new-" + System.nanoTime() + "@kiosk.test";
        type(R.id.firstName, "Grace");
        type(R.id.loginEmail, mail);
        type(R.id.loginPassword, "secret");
        type(R.id.loginPasswordVerified, "secret");
        ((CheckBox) view(R.id.registerLegalCheckbox)).setChecked(true);
        click(R.id.registerBtn);
        // A registration that succeeds closes the dialog and signs in the new mail.
        assertNull(dialog());
        assertEquals(mail, controller().getUserData().getAccount().getMail());
        // Links again straight through the server to read the stored metadata; the last name,
        // never typed, comes back as an empty string.
        JSONObject account = PublisherServer.getInstance(_activity).handle("account/link", ConnectionHelper.params("login", mail, "password", "secret"));
        JSONObject metadata = account.getJSONObject("data").getJSONObject("metadata");
        assertEquals("Grace", metadata.getString("FIRST_NAME"));
        assertEquals("", metadata.getString("LAST_NAME"));
    }

    @Test
    public void registerRules() {
        open();
        type(R.id.loginEmail, MAIL);
        click(R.id.registerBtn);
        // The mail typed on the login view carries over to the register view.
        assertEquals(MAIL, text(R.id.loginEmail));
        String fill = _activity.getString(R.string.register_error_toast);
        // The required first name is missing.
        type(R.id.loginPassword, "secret");
        type(R.id.loginPasswordVerified, "secret");
        ((CheckBox) view(R.id.registerLegalCheckbox)).setChecked(true);
        // Every other field is filled, but no first name has been typed yet, so the generic fill
        // message shows.
        click(R.id.registerBtn);
        assertEquals(fill, text(R.id.message));
        // The legal box is unchecked.
        type(R.id.firstName, "Ada");
        ((CheckBox) view(R.id.registerLegalCheckbox)).setChecked(false);
        click(R.id.registerBtn);
        assertEquals(fill, text(R.id.message));
        // The passwords differ.
        ((CheckBox) view(R.id.registerLegalCheckbox)).setChecked(true);
        // The password match is checked once the required fields and the legal box pass.
        type(R.id.loginPasswordVerified, "other");
        click(R.id.registerBtn);
        assertEquals(_activity.getString(R.string.the_passwords_don_t_match__please_try_again_), text(R.id.message));
        // The mail has an account already.
        type(R.id.loginPasswordVerified, "secret");
        click(R.id.registerBtn);
        // All local checks pass, so the server answers, and it rejects a mail it already knows;
        // the user stays disconnected.
        assertEquals("An account already exists for " + MAIL, text(R.id.message));
        assertFalse(controller().isUserConnected());
        // Back leaves registration for LoginView.
        click(R.id.backButtonFromRegister);
        assertTrue(accountView() instanceof LoginView);
    }

    @Test
    public void resetsPassword() {
        open();
        click(R.id.forgotPassword);
        assertTrue(accountView() instanceof ResetPasswordView);
        // Send stays disabled while the mail field is empty and is enabled as soon as text is set.
        assertFalse(view(R.id.sendEmail).isEnabled());
        type(R.id.loginEmail, MAIL);
        assertTrue(view(R.id.sendEmail).isEnabled());
        // Counts the sent mails first, so the check holds whatever earlier tests already sent.
        int sent = PublisherServer.getInstance(_activity).getSentMails().size();
        click(R.id.sendEmail);
        // A successful reset returns to LoginView and shows the sent message there.
        assertTrue(accountView() instanceof LoginView);
        assertEquals(_activity.getString(R.string.account_reset_password_mail_sent), text(R.id.message));
        assertEquals(sent + 1, PublisherServer.getInstance(_activity).getSentMails().size());
    }

    @Test
    public void resetPasswordRules() {
        open();
        click(R.id.forgotPassword);
        type(R.id.loginEmail, "nobody@kiosk.test");
        type(R.id.loginEmail, "");
        // Clearing the field disables send again: the button follows the current text, not whether
        // anything was ever typed.
        assertFalse(view(R.id.sendEmail).isEnabled());
        type(R.id.loginEmail, "nobody@kiosk.test");
        click(R.id.sendEmail);
        // An unknown mail keeps the reset view open with the not-sent message, and back stays
        // enabled.
        assertTrue(accountView() instanceof ResetPasswordView);
        assertEquals(_activity.getString(R.string.account_reset_password_mail_not_sent), text(R.id.message));
        assertTrue(view(R.id.backButtonFromReset).isEnabled());
    }

    @Test
    public void logsOut() {
        controller().linkDeviceWithUser(MAIL, PASSWORD, false);
        // The link is made through the controller, so open finds a user and shows LogoutView.
        idle();
        open();
        assertTrue(accountView() instanceof LogoutView);
        // The label, a space, then the linked mail.
        assertEquals(_activity.getString(R.string.disconnect_label) + " " + MAIL, text(R.id.textInfo));
        // The server no longer holds the link: the view stays open with the server's message.
        PublisherServer server = PublisherServer.getInstance(_activity);
        // Unlinks on the server only; the controller still reports the user as connected.
        server.handle("account/unlink", ConnectionHelper.params("login", MAIL));
        click(R.id.logoutBtn);
        // A failed logout keeps the view open with the server's message visible and the user still
        // connected.
        assertTrue(accountView() instanceof LogoutView);
        assertEquals("No device is linked to " + MAIL, text(R.id.message));
        assertEquals(View.VISIBLE, view(R.id.message).getVisibility());
        assertTrue(controller().isUserConnected());
        // Links again on the server so that the second logout succeeds.
        server.handle("account/link", ConnectionHelper.params("login", MAIL, "password", PASSWORD));
        click(R.id.logoutBtn);
        assertNull(dialog());
        assertFalse(controller().isUserConnected());
        // Once logged out, the Account action shows LoginView again.
        open();
        assertTrue(accountView() instanceof LoginView);
    }

    //-------------------------------------------------------------------------

    private static void idle() {
        // Runs the work now queued on the main looper, so posted results take effect before the
        // caller continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AccountControllerInterface controller() {
        // Reached through the application's factory; setUp relies on it being the same controller
        // across tests.
        return ModuleKioskApplication.getInstance().getKioskControllerFactory().getAccountController();
    }

    private static String localytics() {
        StringBuilder all = new StringBuilder();
        // Joins every message tagged Localytics into one string, so tests can check with contains.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Localytics")) {
            all.append(item.msg).append('\n');
        }
        return all.toString();
    }

    /** Clicks the action bar's Account item. */
    private void open() {
        _activity.findViewById(R.id.action_account).performClick();
        idle();
    }

    private AccountDialogFragment dialog() {
        // Returns null once the dialog has been dismissed, which is what the assertNull checks
        // use.
        return (AccountDialogFragment) _activity.getSupportFragmentManager().findFragmentByTag(AccountDialogFragment.TAG);
    }

    private View accountView() {
        // The first child of the dialog's root is the account view now shown, such as LoginView or
        // RegisterView.
        return ((ViewGroup) dialog().getView()).getChildAt(0);
    }

    private View view(int id) {
        return dialog().getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * Sets the text directly rather than sending key events; the tests rely on the send button
     * reacting to it.
     */
    private void type(int id, String text) {
        ((TextView) view(id)).setText(text);
    }

    private void click(int id) {
        // Idles after each click so that any server answer has arrived before the next assertion.
        view(id).performClick();
        idle();
    }
}
