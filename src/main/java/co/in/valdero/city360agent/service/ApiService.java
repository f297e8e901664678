/*
 * Declares the backend endpoints as a Retrofit interface, and Retrofit generates the
 * implementation at runtime. Each method returns a Call that sends nothing until it is executed or
 * enqueued. Paths are relative to the Retrofit base URL, and @Body objects are serialized by the
 * configured converter.
 */
package co.in.valdero.city360agent.service;

import co.in.valdero.city360agent.model.AgentProfile;
import co.in.valdero.city360agent.model.Business;
import co.in.valdero.city360agent.model.Professional;
import co.in.valdero.city360agent.response.DataResponse;
import co.in.valdero.city360agent.response.FetchMasterCodeResponse;
import co.in.valdero.city360agent.response.LoginResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface ApiService {

    /**
     * Multipart POST in which the JSON text goes in the part named json_data; the avatar part
     * takes its name from its own MultipartBody.Part headers.
     */
    @Multipart
    @POST("upload_business1.php")
    Call<ResponseBody> uploadData(@Part("json_data") RequestBody requestData,
                                 @Part MultipartBody.Part avatar);

    @POST("post_professional.php")
    Call<DataResponse> saveProfessional(@Body Professional professional);

    @POST("post_business.php")
    Call<DataResponse> saveBusiness(@Body Business business);

    @POST("post_agent_registration.php")
    Call<DataResponse> saveAgent(@Body AgentProfile agent);

    /**
     * Sends everything as query parameters and no body: a table name, two column names and their
     * values, with val2 typed as int.
     */
    @PUT("update_values.php")
    Call<DataResponse> getUpdateValues(@Query("tbl") String table, @Query("col1") String col1, @Query("val1") String value, @Query("col2") String col2, @Query("val2") int id );

    @GET("dd_parentid_values.php")
    Call<FetchMasterCodeResponse> getParentIdValues( @Query("code") String parentCode);

    /**
     * Both this and getToken hit fcm_admin.php; getToken adds the whom parameter carrying the
     * token.
     */
    @GET("fcm_admin.php")
    Call<ResponseBody> notifications(@Query("title") String title, @Query("body") String message);

    @GET("fcm_admin.php")
    Call<ResponseBody> getToken(@Query("whom") String token , @Query("title") String title, @Query("body") String message);

    /**
     * Sends the username as param1 and the password as param2 in the query string.
     */
    @GET("portal_login.php")
    Call<LoginResponse> validate(@Query("param1") String username, @Query("param2") String password);

    /**
     * Sends the same code parameter as getParentIdValues, plus the int pid.
     */
    @GET("dd_childid_values.php")
    Call<FetchMasterCodeResponse> getChildIdValues(@Query("code") String parentCode, @Query("pid") int id);
}
