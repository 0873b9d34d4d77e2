/*
 * Robolectric tests for the login dialog opened by PelvitecSDK.login, run against a BackendStub
 * started fresh for each test. They cover sign-up and sign-in, the user data and default settings
 * stored afterwards, and logout restarting the app. They also cover form values with reserved
 * characters, a dialog restored after recreation, input checks that shake fields without sending
 * anything, error toasts, the password toggle, and filling fields from device accounts. Requests
 * complete on other threads and post back, so tests wait with waitFor, which idles the main looper
 * while polling. Tokens passed to the login callback collect in tokens, in order.
 */
package com.pelvitec.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bellatia.sdcardmanager.MainActivity;
import com.pelvitec.sdk.connector.API;
import com.pelvitec.sdk.connector.APIConnector;
import com.pelvitec.sdk.connector.KEY;
import com.pelvitec.sdk.controller.DataController;
import com.pelvitec.sdk.dialog.DialogLogin;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubs.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class SdkLoginTest {
    private BackendStub backend;
    private FragmentActivity a;
    private final List<String> tokens = new ArrayList<String>();

    /**
     * Polls up to 500 times, idling the main looper and sleeping 20 ms each round, so roughly ten
     * seconds at most. It ends with one last idle and the assertion, so callbacks posted at the
     * last moment still run.
     */
    static void waitFor(BooleanSupplier c) throws InterruptedException {
        for (int i = 0; i < 500 && !c.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(c.getAsBoolean());
    }

    @Before
    public void setUp() throws Exception {
        backend = BackendStub.start();
        a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Expects the user to be logged out: when logged in, login calls back without adding the
     * DialogLogin fragment, and this lookup would find nothing.
     */
    private Dialog open() {
        PelvitecSDK.login(a, a.getSupportFragmentManager(), t -> tokens.add(t));
        a.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        return ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("DialogLogin")).getDialog();
    }

    private static EditText et(Dialog d, int id, String text) {
        EditText e = (EditText) d.findViewById(id);
        e.setText(text);
        // clearAnimation resets any earlier shake, so later getAnimation checks see only shakes
        // caused after this field was set.
        e.clearAnimation();
        return e;
    }

    private static void tap(Dialog d, int id) {
        d.findViewById(id).performClick();
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvToast)).getText().toString();
    }

    private void signUp(String email, String password, String name) throws InterruptedException {
        Dialog d = open();
        et(d, R.id.etEmail, email);
        et(d, R.id.etPassword, password);
        // The first sign-up press only switches the dialog to sign-up mode and shows the name
        // field; the second press, after the name is filled in, sends the request.
        tap(d, R.id.btSignUp);
        et(d, R.id.etName, name);
        tap(d, R.id.btSignUp);
        waitFor(() -> !tokens.isEmpty());
    }

    /**
     * After sign-up the token, e-mail and name are stored. Sound, vibrate and light default to 1
     * and full screen to 0; the -1 fallback would expose a missing key. A second login while
     * logged in returns the same token with no dialog, and logout finishes the activity and starts
     * MainActivity.
     */
    @Test
    public void signUpThenSignInStoresUserAndLogoutRestarts() throws Exception {
        assertFalse(PelvitecSDK.isLogged(a));
        signUp("ada@example.com", "secret", "Ada");
        String token = tokens.get(0);
        assertFalse(token.isEmpty());
        assertEquals(token, DataController.getData(a, KEY.accessToken));
        assertEquals("ada@example.com", DataController.getData(a, KEY.userEmail));
        assertEquals("Ada", DataController.getData(a, KEY.userName));
        assertEquals(1, DataController.getData(a, KEY.settingSound, -1));
        assertEquals(1, DataController.getData(a, KEY.settingVibrate, -1));
        assertEquals(1, DataController.getData(a, KEY.settingLight, -1));
        assertEquals(0, DataController.getData(a, KEY.settingFullScreen, -1));
        assertTrue(PelvitecSDK.isLogged(a));
        a.getSupportFragmentManager().executePendingTransactions();
        assertNull(a.getSupportFragmentManager().findFragmentByTag("DialogLogin"));

        PelvitecSDK.login(a, a.getSupportFragmentManager(), t -> tokens.add(t));
        a.getSupportFragmentManager().executePendingTransactions();
        assertEquals(token, tokens.get(1));
        assertNull(a.getSupportFragmentManager().findFragmentByTag("DialogLogin"));

        PelvitecSDK.logout(a);
        assertFalse(PelvitecSDK.isLogged(a));
        assertTrue(a.isFinishing());
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals("com.bellatia.sdcardmanager.MainActivity", i.getComponent().getClassName());
    }

    /**
     * '+', '&' and '=' are reserved in form-encoded bodies ('+' decodes to a space, the others
     * split fields), so a stored e-mail and name identical to the input show they survived the
     * round trip. The wrong password fails and the right one signs in.
     */
    @Test
    public void typedValuesKeepAmpersandEqualsAndPlus() throws Exception {
        signUp("a+b@example.com", "salt&pe=pper", "Ada & Bob");
        assertEquals("a+b@example.com", DataController.getData(a, KEY.userEmail));
        assertEquals("Ada & Bob", DataController.getData(a, KEY.userName));

        PelvitecSDK.logout(a);
        a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Dialog d = open();
        et(d, R.id.etEmail, "a+b@example.com");
        et(d, R.id.etPassword, "salt&WRONG");
        tap(d, R.id.btSignIn);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Wrong e-mail or password.", toast());
        assertEquals(1, tokens.size());
        et(d, R.id.etPassword, "salt&pe=pper");
        tap(d, R.id.btSignIn);
        waitFor(() -> tokens.size() == 2);
    }

    @Test
    public void dialogBackAfterRecreateSignsInForTheHostsNewListener() throws Exception {
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup();
        a = c.get();
        open();
        // Recreation restores the DialogLogin fragment, so the dialog signUp finds is the restored
        // one, and exactly one token must reach the listener passed after recreation.
        c.recreate();
        a = c.get();
        // as the host's onCreate does: login() again, which finds the restored dialog
        signUp("eve@example.com", "secret", "Eve");
        assertEquals(1, tokens.size());
        assertEquals(tokens.get(0), DataController.getData(a, KEY.accessToken));
    }

    /**
     * A sign-up or sign-in press that switches mode never shakes a field. Once in a mode, a press
     * shakes only the empty fields that mode needs: e-mail in sign-in, password and name in
     * sign-up. An unchanged child count and no toast show no request started.
     */
    @Test
    public void modeSwitchAndEmptyFieldsShakeWithoutRequest() {
        Dialog d = open();
        View rlName = d.findViewById(R.id.rlName);
        ViewGroup busy = (ViewGroup) d.findViewById(R.id.pullToRefresh);
        int children = busy.getChildCount();
        EditText email = et(d, R.id.etEmail, ""), pass = et(d, R.id.etPassword, ""), name = et(d, R.id.etName, "");
        assertEquals(View.GONE, rlName.getVisibility());
        tap(d, R.id.btSignUp);
        assertEquals(View.VISIBLE, rlName.getVisibility());
        assertNull(email.getAnimation());
        tap(d, R.id.btSignIn);
        assertEquals(View.GONE, rlName.getVisibility());
        assertNull(email.getAnimation());
        et(d, R.id.etPassword, "x");
        tap(d, R.id.btSignIn);
        assertNotNull(email.getAnimation());
        assertNull(pass.getAnimation());
        tap(d, R.id.btSignUp);
        et(d, R.id.etEmail, "e@x.org");
        et(d, R.id.etPassword, "");
        tap(d, R.id.btSignUp);
        assertNull(email.getAnimation());
        assertNotNull(pass.getAnimation());
        assertNotNull(name.getAnimation());
        assertEquals(children, busy.getChildCount());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void wrongPasswordAndNoServerToast() throws Exception {
        Dialog d = open();
        et(d, R.id.etEmail, "nobody@example.com");
        et(d, R.id.etPassword, "bad");
        tap(d, R.id.btSignIn);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Wrong e-mail or password.", toast());
        assertFalse(PelvitecSDK.isLogged(a));
        backend.stop();
        // A direct post returning null confirms the server is gone before the dialog is tried
        // again.
        assertNull(APIConnector.post(a, API.userSignIn, "userEmail=x"));
        // The earlier toast is cleared so waitFor waits for the new one.
        ShadowToast.reset();
        tap(d, R.id.btSignIn);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(a.getString(R.string.errorCannotConnectToServer), toast());
        assertTrue(tokens.isEmpty());
    }

    @Test
    public void passwordToggleAndAccountPrefill() {
        // MainActivity hosts the dialog here so a permission result delivered to the activity
        // reaches it.
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog d = open();
        EditText pass = (EditText) d.findViewById(R.id.etPassword);
        tap(d, R.id.ivPassword);
        assertEquals(InputType.TYPE_CLASS_TEXT, pass.getInputType());
        tap(d, R.id.ivPassword);
        // The toggle flips between plain text and the password variation, starting from password.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, pass.getInputType());
        tap(d, R.id.ivEmail);
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.GET_ACCOUNTS}, asked.requestedPermissions);
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        shadowOf(AccountManager.get(a)).addAccount(new Account("ada@example.com", "com.google"));
        // The result arrives after the permission is granted and an e-mail-shaped account is
        // added, so the e-mail field fills with that account's name and the name field with the
        // part before '@'.
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("ada@example.com", ((EditText) d.findViewById(R.id.etEmail)).getText().toString());
        tap(d, R.id.ivName);
        assertEquals("ada", ((EditText) d.findViewById(R.id.etName)).getText().toString());
    }
}
