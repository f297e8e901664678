/*
 * Collects a new agent's details, checks them on the device, then posts them through
 * ApiService.saveAgent while a modal progress dialog blocks the form. The reply decides the
 * outcome: status 201 closes the screen, any other status leaves the form as typed and shows the
 * server's message, and an HTTP error shows the raw error body. The dialog is kept in a field so
 * that both callbacks and onDestroy can close it.
 */
package co.in.valdero.city360agent.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import co.in.valdero.city360agent.R;
import co.in.valdero.city360agent.common.RetrofitClient;
import co.in.valdero.city360agent.model.AgentProfile;
import co.in.valdero.city360agent.response.DataResponse;
import co.in.valdero.city360agent.service.ApiService;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sign-up form for a new agent. The server stores the agent as not approved, so signing in works
 * only once the admin team approves the account.
 */
public class RegistrationActivity extends AppCompatActivity {
    TextInputEditText name, username, password, confirmPassword, contact, email;
    MaterialButton submit;
    /**
     * Replaced on every submit; the callbacks read this field, so they close the most recent
     * dialog.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registration);
        name = findViewById(R.id.txtName);
        username = findViewById(R.id.txtUsername);
        password = findViewById(R.id.txtPassword);
        confirmPassword = findViewById(R.id.txtConfirmPwd);
        contact = findViewById(R.id.txtContact);
        email = findViewById(R.id.txtEmail);
        submit = findViewById(R.id.btn_submit);
        // Nothing is sent unless every check passes; a failing check only marks the field.
        submit.setOnClickListener(v -> {
            if (validateFields()) {
                saveAgent();
            }
        });
    }

    /**
     * The checks of the login form, and the second password equal to the first. Stops at the
     * first failing field and sets the error on it.
     */
    private boolean validateFields() {
        if (TextUtils.isEmpty(name.getText().toString().trim())) {
            name.setError("Name cannot be empty");
            return false;
        }
        if (TextUtils.isEmpty(username.getText().toString().trim())) {
            username.setError("Username cannot be empty");
            return false;
        }
        if (TextUtils.isEmpty(password.getText().toString().trim())) {
            password.setError("Password cannot be empty");
            return false;
        }
        // Counts the raw text, spaces included: "  abcd" is 6 characters and passes, because the
        // check above rejects only text that is all spaces.
        if (password.length() < 6) {
            password.setError("Password must be at least 6 characters");
            return false;
        }
        // Compared untrimmed and case-sensitive. Contact and email are never checked and may be
        // sent empty.
        if (!password.getText().toString().equals(confirmPassword.getText().toString())) {
            confirmPassword.setError("Passwords do not match");
            return false;
        }
        return true;
    }

    private void saveAgent() {
        AgentProfile agent = new AgentProfile();
        // Username and password are sent as typed, as the login form sends them.
        agent.setName(name.getText().toString().trim());
        agent.setUsername(username.getText().toString());
        agent.setPassword(password.getText().toString());
        agent.setContact(contact.getText().toString().trim());
        agent.setEmail(email.getText().toString().trim());

        // Not cancelable and modal, so the button cannot be pressed again until a callback
        // dismisses the dialog.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading... Please Wait");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // enqueue returns at once; one of the two callbacks below runs later on the main thread,
        // through RetrofitClient's executor.
        RetrofitClient.getClient().create(ApiService.class).saveAgent(agent).enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // A 2xx reply without a body skips both branches: the dialog closes and nothing is
                // shown.
                if (response.isSuccessful() && response.body() != null) {
                    DataResponse dataResponse = response.body();
                    Toast.makeText(getApplicationContext(), dataResponse.getMessage(), Toast.LENGTH_LONG).show();
                    // 201 means the agent is stored; back to the login screen.
                    if (dataResponse.getStatus() == 201) {
                        finish();
                    }
                } else if (response.errorBody() != null) {
                    // Handles a non-2xx reply. The error text is read once here, because a
                    // response body can be consumed only once.
                    try {
                        String errorBody = response.errorBody().string();
                        Log.e("API_ERROR", "Error body: " + errorBody);
                        Toast.makeText(getApplicationContext(), errorBody, Toast.LENGTH_LONG).show();
                    } catch (IOException e) {
                        Log.e("API_ERROR", "Error reading the error body", e);
                    }
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                // Runs when the call fails on the network or when the reply cannot be converted
                // into a DataResponse.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Log.e("API_ERROR", "Error fetching failure data: " + t.getMessage());
                Toast.makeText(getApplicationContext(), "Could not reach the server; the agent was not saved", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a dialog still open when the activity is destroyed mid-request, so its window
        // does not outlive the activity; a late callback then sees isShowing() false.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
