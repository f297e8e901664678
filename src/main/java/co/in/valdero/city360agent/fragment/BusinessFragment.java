/*
 * Shows the add-business form and sends it through ApiService.saveBusiness. Titles come from the
 * arguments in onCreate and reach the host's action bar in onViewCreated; the views are bound in
 * onCreateView, which runs in between. Submit copies the trimmed fields into a Business, shows a
 * modal dialog and enqueues the call. The callback closes the dialog and then acts only while the
 * fragment is still attached, clearing the form on status 201; onDetach closes a dialog left open.
 */
package co.in.valdero.city360agent.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import co.in.valdero.city360agent.R;
import co.in.valdero.city360agent.common.RetrofitClient;
import co.in.valdero.city360agent.model.Business;
import co.in.valdero.city360agent.response.DataResponse;
import co.in.valdero.city360agent.service.ApiService;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Form for adding a business; submit posts the record.
 */
public class BusinessFragment extends Fragment {
    /**
     * Read from the arguments under ARG_TITLE and ARG_SUB_TITLE. Both stay null when the fragment
     * was made without arguments, and the action bar then gets null for its title and subtitle.
     */
    private String mTitle;
    private String mSubTitle;
    private static final String ARG_TITLE = "title";
    private static final String ARG_SUB_TITLE = "sub_title";
    MaterialButton submit;
    MaterialButton clear;
    TextInputEditText businessName;
    TextInputEditText personName;
    TextInputEditText contact;
    TextInputEditText email;
    TextInputEditText location;
    TextInputEditText landmark;
    TextInputEditText keywords;
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mTitle = getArguments().getString(ARG_TITLE);
            mSubTitle = getArguments().getString(ARG_SUB_TITLE);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Assumes the host is an AppCompatActivity; any other host throws ClassCastException here.
        AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
        ActionBar actionBar = appCompatActivity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(mTitle);
            actionBar.setSubtitle(mSubTitle);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.layout_business, container, false);
        submit = rootView.findViewById(R.id.btn_submit);
        clear = rootView.findViewById(R.id.btn_clear);
        businessName = rootView.findViewById(R.id.txtBusinessName);
        personName = rootView.findViewById(R.id.txtPersonName);
        contact = rootView.findViewById(R.id.txtPrimary);
        email = rootView.findViewById(R.id.txtEmail);
        location = rootView.findViewById(R.id.txtLocation);
        landmark = rootView.findViewById(R.id.txtLandmark);
        keywords = rootView.findViewById(R.id.txtKeywords);

        submit.setOnClickListener(v -> saveRecord());
        clear.setOnClickListener(v -> clearForm());
        return rootView;
    }

    /**
     * Used by the clear button and after a stored record; only the seven text fields are reset.
     */
    private void clearForm() {
        businessName.setText("");
        personName.setText("");
        contact.setText("");
        email.setText("");
        location.setText("");
        landmark.setText("");
        keywords.setText("");
    }

    private void saveRecord() {
        // No field is checked on the device: empty fields go as empty strings, and the server
        // decides whether to accept them.
        Business business = new Business();
        business.setBusinessName(businessName.getText().toString().trim());
        business.setPersonName(personName.getText().toString().trim());
        business.setContact(contact.getText().toString().trim());
        business.setEmail(email.getText().toString().trim());
        business.setLocation(location.getText().toString().trim());
        business.setLandmark(landmark.getText().toString().trim());
        business.setKeywords(keywords.getText().toString().trim());

        // Made with the activity's context. It is non-cancelable so the user cannot submit twice
        // while a request runs.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Loading... Please Wait");
        progressDialog.setCancelable(false);
        progressDialog.show();

        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
        apiService.saveBusiness(business).enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                // The dialog is closed before the isAdded() check, so it never stays open, even
                // when the user has left the screen.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (!isAdded()) {
                    return; // the screen was left while the request ran
                }
                if (response.isSuccessful() && response.body() != null) {
                    DataResponse dataResponse = response.body();
                    Toast.makeText(getContext(), dataResponse.getMessage(), Toast.LENGTH_LONG).show();
                    // Only 201 means stored; otherwise the form keeps what was typed.
                    if (dataResponse.getStatus() == 201) {
                        clearForm();
                    }
                } else if (response.errorBody() != null) {
                    // Handles a non-2xx reply by showing the raw error text. The text is read
                    // once, because a response body can be consumed only once.
                    try {
                        String errorBody = response.errorBody().string();
                        Log.e("API_ERROR", "Error body: " + errorBody);
                        Toast.makeText(getContext(), errorBody, Toast.LENGTH_LONG).show();
                    } catch (IOException e) {
                        Log.e("API_ERROR", "Error reading the error body", e);
                    }
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                // Called for a network failure or a reply that cannot be converted. The toast is
                // skipped when the fragment is detached, because getContext() is then null.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Log.e("API_ERROR", "Error fetching failure data: " + t.getMessage());
                if (isAdded()) {
                    Toast.makeText(getContext(), "Could not reach the server; the record was not saved", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // A callback arriving after this point finds the dialog closed and, with isAdded() false,
        // changes nothing on screen.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
