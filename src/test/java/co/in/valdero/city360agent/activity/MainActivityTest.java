/*
 * Tests the panel screens against the running server. Each test builds MainActivity directly, so
 * login is not involved, then opens a form from a dashboard tile, fills and submits it, and waits
 * with idleUntil for the form to clear or for a toast. Rows the server stored are read back from
 * api().table. Tiles image1 and image8 open the business and professional forms.
 */
package co.in.valdero.city360agent.activity;

import static co.in.valdero.city360agent.Start.api;
import static co.in.valdero.city360agent.Start.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import co.in.valdero.city360agent.R;
import co.in.valdero.city360agent.common.RetrofitClient;
import co.in.valdero.city360agent.fragment.BusinessFragment;
import co.in.valdero.city360agent.fragment.DashboardFragment;
import co.in.valdero.city360agent.fragment.ProfessionalFragment;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.squareup.picasso.PicassoProvider;

import okhttp3.OkHttpClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void openDashboard() throws Exception {
        // The server and URL properties come first, because RetrofitClient and the remote config
        // read them when the screen loads.
        api();
        Robolectric.setupContentProvider(PicassoProvider.class);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    private void open(int tile, Class<? extends Fragment> form) throws InterruptedException {
        activity.findViewById(tile).performClick();
        // The test waits for the switch, because the transaction runs later on the main looper.
        assertTrue(idleUntil(() -> form.isInstance(shown())));
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private String text(int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void tilesOpenFormsAndBackReturns() throws Exception {
        ActionBar bar = activity.getSupportActionBar();
        assertTrue(shown() instanceof DashboardFragment);
        assertEquals("CITY 360 AGENT PANEL", bar.getTitle());
        open(R.id.image1, BusinessFragment.class);
        assertEquals("Add Business", bar.getSubtitle());
        // Back must bring the dashboard again, so the form has to be on the back stack.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(idleUntil(() -> shown() instanceof DashboardFragment));
        open(R.id.image8, ProfessionalFragment.class);
        assertEquals("Add Professionals", bar.getSubtitle());
    }

    @Test
    public void noticeBoardShowsConfiguredImage() throws Exception {
        ImageView notice = activity.findViewById(R.id.ivNoticeBoard);
        // The image arrives asynchronously; its 64-pixel width identifies the served bitmap.
        assertTrue(idleUntil(() -> notice.getDrawable() instanceof BitmapDrawable));
        assertEquals(64, ((BitmapDrawable) notice.getDrawable()).getBitmap().getWidth());

        // The remote config is pointed at a file whose notice_board is empty, and a new activity
        // is built. The test passes if that screen settles without throwing, since nothing else is
        // asserted.
        File empty = File.createTempFile("remote_config", ".json");
        Files.writeString(empty.toPath(), "{\"notice_board\": \"\"}");
        String served = System.getProperty("firebase.remoteconfig.url");
        System.setProperty("firebase.remoteconfig.url", empty.toURI().toString());
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            assertTrue(idleUntil(() -> FirebaseRemoteConfig.getInstance().getString("notice_board").isEmpty()));
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // Restored so later tests in this JVM fetch their config from the server again.
            System.setProperty("firebase.remoteconfig.url", served);
        }
    }

    @Test
    public void professionalIsStoredWithPickedOccupation() throws Exception {
        open(R.id.image8, ProfessionalFragment.class);
        AutoCompleteTextView category = activity.findViewById(R.id.dd_category);
        // The category list loads from the server, so the adapter stays null until the reply
        // arrives.
        assertTrue(idleUntil(() -> category.getAdapter() != null));
        pick(category, "Legal");
        AutoCompleteTextView occupation = activity.findViewById(R.id.dd_occupation);
        assertTrue(idleUntil(() -> occupation.getAdapter() != null));
        pick(occupation, "Notary");
        type(R.id.txtName, "Asha Rao");
        type(R.id.txtPrimary, "9000000001");
        // The list is read before the click and indexed after it, so it must reflect rows stored
        // later; the new row sits at the old size.
        List<Map<String, Object>> stored = api().table("professional");
        int before = stored.size();
        activity.findViewById(R.id.btn_submit).performClick();
        assertTrue(idleUntil(() -> text(R.id.txtName).isEmpty()));
        Map<String, Object> row = stored.get(before);
        assertEquals("Asha Rao", row.get("profName"));
        assertEquals(8, row.get("profId"));
        assertEquals("Notary", row.get("occupation"));

        pick(category, "Medical");
        // A first item of "Doctor" shows that the occupation list reloaded for the new category.
        assertTrue(idleUntil(() -> "Doctor".equals(occupation.getAdapter().getItem(0).toString())));
        type(R.id.txtName, "Dev Shah");
        activity.findViewById(R.id.btn_submit).performClick();
        assertTrue(idleUntil(() -> text(R.id.txtName).isEmpty()));
        // No occupation was picked after the category change, so the earlier Notary pick must not
        // carry over to this row.
        assertEquals(0, stored.get(before + 1).get("profId"));
    }

    @Test
    public void leavingWhileRequestsRunDoesNotCrash() throws Exception {
        open(R.id.image8, ProfessionalFragment.class);
        type(R.id.txtName, "Ira Sen");
        List<Map<String, Object>> stored = api().table("professional");
        int before = stored.size();
        activity.findViewById(R.id.btn_submit).performClick();
        // Destroys and rebuilds the activity while the submit is in flight, so the reply reaches a
        // fragment that has gone.
        controller.recreate();
        // The cast holds because RetrofitClient sets no client, so Retrofit uses an OkHttpClient
        // as its call factory.
        OkHttpClient http = (OkHttpClient) RetrofitClient.getClient().callFactory();
        assertTrue(idleUntil(() -> stored.size() > before && http.dispatcher().runningCallsCount() == 0));
        // Runs the callbacks that the finished call posted; the test passes if none of them
        // throws.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rejectedProfessionalKeepsForm() throws Exception {
        open(R.id.image8, ProfessionalFragment.class);
        // No name is typed, so the server rejects the record and its message is shown as a toast.
        type(R.id.txtPrimary, "9000000002");
        activity.findViewById(R.id.btn_submit).performClick();
        assertTrue(idleUntil(() -> "Professional name is required".equals(ShadowToast.getTextOfLatestToast())));
        // Only a 201 reply clears the form, so the typed phone number remains.
        assertEquals("9000000002", text(R.id.txtPrimary));
    }

    @Test
    public void businessIsStoredAndFormCleared() throws Exception {
        open(R.id.image1, BusinessFragment.class);
        type(R.id.txtBusinessName, "Sri Sweets");
        type(R.id.txtPersonName, "Gopal");
        List<Map<String, Object>> stored = api().table("business");
        int before = stored.size();
        activity.findViewById(R.id.btn_submit).performClick();
        // An emptied name field signals the 201 reply; the toast and the stored row are checked
        // after it.
        assertTrue(idleUntil(() -> text(R.id.txtBusinessName).isEmpty()));
        assertEquals("Business saved", ShadowToast.getTextOfLatestToast());
        assertEquals("Gopal", stored.get(before).get("personName"));
    }

    /** Picks an item of a dropdown as a user's tap on it does. */
    private static void pick(AutoCompleteTextView view, String item) {
        // Shows the popup and idles so its list is laid out before items are looked up.
        view.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().getListView();
        for (int i = 0; i < list.getCount(); i++) {
            if (item.equals(list.getItemAtPosition(i).toString())) {
                // getChildAt(i) matches position i only while the list is unscrolled, as it is
                // right after showing. Every match is clicked, and an unknown item clicks nothing,
                // which leaves later waits to time out.
                list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
            }
        }
    }
}
