/*
 * Drives LoginActivity against the running server. Each test launches a fresh activity, fills the
 * two fields and clicks, then either waits with idleUntil for the reply or checks at once what the
 * click did. The credentials and expected names must match the server's data.
 */
package co.in.valdero.city360agent.activity;

import static co.in.valdero.city360agent.Start.idleUntil;
import static co.in.valdero.city360agent.Start.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import co.in.valdero.city360agent.R;

import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Launches a new activity each time, so one test can sign in several times with no earlier
     * input left over.
     */
    private static LoginActivity signIn(String username, String password) throws Exception {
        LoginActivity activity = launch();
        ((EditText) activity.findViewById(R.id.txtUserName)).setText(username);
        ((EditText) activity.findViewById(R.id.txtPassword)).setText(password);
        activity.findViewById(R.id.btn_signin).performClick();
        return activity;
    }

    @Test
    public void approvedAgentReachesDashboard() throws Exception {
        LoginActivity activity = signIn("ravi", "ravi@123");
        // Finishing marks success; the started intent is read only after the activity has begun
        // finishing.
        assertTrue(idleUntil(activity::isFinishing));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The login id is passed on as the "id" extra and is saved, together with the display
        // name, in MyPrefs.
        assertEquals(1, next.getIntExtra("id", 0));
        SharedPreferences prefs = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        assertTrue(prefs.getBoolean("isUserLogged", false));
        assertEquals(1, prefs.getInt("loginId", 0));
        assertEquals("Ravi Kumar", prefs.getString("displayName", null));
    }

    @Test
    public void wrongPasswordShowsServerMessage() throws Exception {
        LoginActivity activity = signIn("ravi", "wrong-password");
        // Waits for any toast, then checks that it carries the server's own text.
        assertTrue(idleUntil(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals("Invalid username or password", ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void invalidFieldsSetTheirErrorAndSendNothing() throws Exception {
        // " " trims to empty; "ravi@" has 5 characters, one short of six.
        assertError(signIn(" ", "ravi@123"), R.id.lblUserName, "Username cannot be empty");
        assertError(signIn("ravi", ""), R.id.lblPassword, "Password cannot be empty");
        assertError(signIn("ravi", "ravi@"), R.id.lblPassword, "Password must be at least 6 characters");
    }

    /**
     * The error is read from the TextInputLayout, not the EditText. No dialog may have been shown,
     * so no request started; because the latest dialog persists within a test, each call also
     * covers the sign-ins before it.
     */
    private static void assertError(LoginActivity activity, int layout, String error) {
        assertEquals(error, ((TextInputLayout) activity.findViewById(layout)).getError().toString());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void forgotShowsDialog() throws Exception {
        LoginActivity activity = launch();
        activity.findViewById(R.id.forgot).performClick();
        // The result is not checked here; a missing dialog fails on the next line with a
        // NullPointerException.
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Forgot Password", shadowOf(dialog).getTitle().toString());
    }

    @Test
    public void tutorialShowsOnStart() throws Exception {
        ViewGroup decor = (ViewGroup) launch().getWindow().getDecorView();
        boolean shown = false;
        // Only direct children of the decor view are searched, so the tutorial view must be added
        // there.
        for (int i = 0; i < decor.getChildCount(); i++) {
            shown |= decor.getChildAt(i) instanceof TapTargetView;
        }
        assertTrue(shown);
    }

    @Test
    public void linkOpensRegistration() throws Exception {
        LoginActivity activity = launch();
        activity.findViewById(R.id.link).performClick();
        // Read right after the click with no idling, so the click must start the activity at once.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegistrationActivity.class.getName(), next.getComponent().getClassName());
    }
}
