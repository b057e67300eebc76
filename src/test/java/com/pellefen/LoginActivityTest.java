/*
 * Drives LoginActivity against ShopStandIn. A right phone and password store the customer's record
 * in MyPreferences and finish the screen. An empty password is refused before any request, and a
 * wrong one shows the server's message and stores nothing.
 */
package com.pellefen;

import static com.pellefen.ShopStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.pellefen.netUtils.MyPreferences;
import com.pellefen.netUtils.RequestInterface;
import com.pellefen.netUtils.RetrofitClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    LoginActivity activity;
    MyPreferences preferences;

    @Before
    public void open() throws Exception {
        ShopStandIn.start();
        activity = Robolectric.setupActivity(LoginActivity.class);
        // Built on the activity's context so it reads the same stored values the login writes.
        preferences = new MyPreferences(activity);
    }

    /**
     * Types into both fields and clicks the button, taking the same path a user's tap would.
     */
    private void login(String phone, String password) {
        ((EditText) activity.findViewById(R.id.phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.login).performClick();
    }

    @Test
    public void rightLoginKeepsTheCustomer() throws Exception {
        login("9800000001", "asha123");
        // The reply is asynchronous, so success is awaited as the activity finishing rather than
        // checked straight after the click.
        waitFor(activity::isFinishing);
        assertEquals("5", preferences.getPreferences(MyPreferences.cuid));
        assertEquals("Asha Traders", preferences.getPreferences(MyPreferences.cuname));
        assertEquals("asha@traders.test", preferences.getPreferences(MyPreferences.cuemail));
        assertEquals("9800000001", preferences.getPreferences(MyPreferences.cuphone));
        assertEquals("12 Market Road, Pune", preferences.getPreferences(MyPreferences.cuadd));
        assertEquals("18", preferences.getPreferences(MyPreferences.gst));
        assertEquals("2", preferences.getPreferences(MyPreferences.customer_type));
        // The password goes in the request's body, not in its URL.
        assertFalse(RetrofitClient.getClient().create(RequestInterface.class)
                .CustomerLogin("9800000001", "asha123", "", "").request().url().toString().contains("asha123"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndAnEmptyFieldSendsNothing() throws Exception {
        login("9800000001", "");
        assertEquals("Enter your password", ShadowToast.getTextOfLatestToast());
        // With an empty password no dialog appears at all, which the test takes as nothing having
        // been sent.
        assertNull(ShadowDialog.getLatestDialog());

        login("9800000001", "wrong");
        waitFor(() -> ShadowToast.getTextOfLatestToast().equals("Invalid phone number or password"));
        assertFalse(activity.isFinishing());
        // An unset key reads as an empty string, so this shows the failed attempt stored no
        // customer id.
        assertEquals("", preferences.getPreferences(MyPreferences.cuid));
    }
}
