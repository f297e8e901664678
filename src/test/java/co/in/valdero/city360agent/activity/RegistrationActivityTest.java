/*
 * Drives the registration screen under Robolectric and checks the result in the agent table
 * exposed by api(). Each test starts from a freshly built activity that already has the name,
 * username, password, contact and email typed in. The test itself only fills the confirmation
 * field and clicks submit. A matching pair must store a new agent with isApprovedFlag N. A
 * mismatch must stay on the device, setting an error and opening no dialog.
 */
package co.in.valdero.city360agent.activity;

import static co.in.valdero.city360agent.Start.api;
import static co.in.valdero.city360agent.Start.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import co.in.valdero.city360agent.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RegistrationActivityTest {
    private RegistrationActivity activity;

    @Before
    public void open() throws Exception {
        api();
        activity = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        type(R.id.txtName, "Kiran Das");
        type(R.id.txtUsername, "kiran");
        type(R.id.txtPassword, "kiran@123");
        type(R.id.txtContact, "9000000003");
        type(R.id.txtEmail, "kiran@example.com");
    }

    private EditText field(int id) {
        return activity.findViewById(id);
    }

    private void type(int id, String text) {
        field(id).setText(text);
    }

    @Test
    public void newAgentIsStoredNotApproved() throws Exception {
        type(R.id.txtConfirmPwd, "kiran@123");
        activity.findViewById(R.id.btn_submit).performClick();
        // The click's result arrives asynchronously, so the test waits until the activity is
        // finishing; the assertion fails if that never happens within idleUntil's wait.
        assertTrue(idleUntil(activity::isFinishing));
        List<Map<String, Object>> agents = api().table("agent");
        // The new agent is read as the last row because rows are appended in insertion order.
        Map<String, Object> stored = agents.get(agents.size() - 1);
        assertEquals("kiran", stored.get("username"));
        assertEquals("N", stored.get("isApprovedFlag"));
    }

    @Test
    public void differentSecondPasswordSetsErrorAndSendsNothing() {
        type(R.id.txtConfirmPwd, "kiran@124");
        activity.findViewById(R.id.btn_submit).performClick();
        // The mismatch is reported as an error on the confirmation field itself, and no dialog
        // having appeared is taken to mean no request was started.
        assertEquals("Passwords do not match", field(R.id.txtConfirmPwd).getError().toString());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
