/*
 * Calls ApiService endpoints directly through the Retrofit client from RetrofitClient, after api()
 * has been called in setup, and checks replies and the tables api() exposes. The approval test
 * needs an agent meena that is still unapproved: it logs in, sets the flag through the generic
 * update call using the returned id, then logs in again to see Y. The notification test relies on
 * its two calls appending the last two notification rows, in call order. The upload test sends a
 * JSON part and a five-byte file part as multipart.
 */
package co.in.valdero.city360agent.service;

import static co.in.valdero.city360agent.Start.api;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import co.in.valdero.city360agent.common.RetrofitClient;
import co.in.valdero.city360agent.response.LoginResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/** The calls that no screen makes yet, through the app's own client. */
@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {
    private ApiService apiService;

    @Before
    public void connect() throws Exception {
        api();
        apiService = RetrofitClient.getClient().create(ApiService.class);
    }

    @Test
    public void approvedWaitingAgentThenSignsIn() throws Exception {
        LoginResponse waiting = apiService.validate("meena", "meena@123").execute().body();
        assertEquals("N", waiting.getData().get(0).getIsApprovedFlag());
        int id = waiting.getData().get(0).getId();
        // The arguments are table, column to set, new value, column to match and value to match,
        // so this sets isApprovedFlag to Y on the row whose id came from the first login; the
        // reply body carries its own status of 200.
        assertEquals(200, apiService.getUpdateValues("agent", "isApprovedFlag", "Y", "id", id).execute().body().getStatus());
        assertEquals("Y", apiService.validate("meena", "meena@123").execute().body().getData().get(0).getIsApprovedFlag());
    }

    @Test
    public void notificationsReachAdminAndToken() throws Exception {
        assertTrue(apiService.notifications("New business", "Sri Sweets added").execute().isSuccessful());
        assertTrue(apiService.getToken("token-42", "Approved", "Welcome").execute().isSuccessful());
        List<Map<String, Object>> sent = api().table("notification");
        // notifications() names no recipient and is expected to be recorded as admin, while
        // getToken() is recorded under the token it was given, so it is the newest row.
        assertEquals("admin", sent.get(sent.size() - 2).get("whom"));
        assertEquals("token-42", sent.get(sent.size() - 1).get("whom"));
    }

    @Test
    public void uploadStoresBusinessWithFile() throws Exception {
        RequestBody json = RequestBody.create(MediaType.parse("application/json"), "{\"businessName\":\"Lakshmi Stores\"}");
        RequestBody image = RequestBody.create(MediaType.parse("image/png"), new byte[] {1, 2, 3, 4, 5});
        MultipartBody.Part avatar = MultipartBody.Part.createFormData("avatar", "shop.png", image);
        assertTrue(apiService.uploadData(json, avatar).execute().isSuccessful());
        List<Map<String, Object>> stored = api().table("business");
        Map<String, Object> row = stored.get(stored.size() - 1);
        assertEquals("Lakshmi Stores", row.get("businessName"));
        // avatarSize holds the byte count of the file part, so the five bytes sent give 5.
        assertEquals(5, row.get("avatarSize"));
    }
}
