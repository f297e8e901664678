/*
 * Signs an agent in by checking the two text fields locally, sending them through a Retrofit
 * ApiService call and, for an approved account, saving login state in the "MyPrefs" shared
 * preferences before opening MainActivity. A non-cancelable progress dialog covers the screen
 * while the request runs. Both callbacks close it, and onDestroy checks it again. onCreate also
 * wires the registration link and the forgot-password dialog, then starts a two-step tap-target
 * tutorial each time it runs.
 */
package co.in.valdero.city360agent.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import co.in.valdero.city360agent.R;
import co.in.valdero.city360agent.common.RetrofitClient;
import co.in.valdero.city360agent.fragment.SimpleDialogFragment;
import co.in.valdero.city360agent.response.LoginResponse;
import co.in.valdero.city360agent.service.ApiService;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {
    MaterialButton login;
    TextInputEditText uname, password;
    TextInputLayout usernameLayout, passwordLayout;
    SharedPreferences sharedPreferences;
    /**
     * Null until the first sign-in attempt. Each attempt then replaces it with a new dialog, which
     * is why onDestroy checks for null first.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        // This is the application-wide private preferences file that the success path later writes
        // the login state into.
        sharedPreferences = getApplicationContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        MaterialTextView link = findViewById(R.id.link);
        MaterialTextView forgotLink = findViewById(R.id.forgot);
        usernameLayout = findViewById(R.id.lblUserName);
        passwordLayout = findViewById(R.id.lblPassword);

        // The underline bit is OR'd into the existing flags so other paint settings on the text
        // stay as they are.
        link.setPaintFlags(link.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        forgotLink.setPaintFlags(link.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        uname = findViewById(R.id.txtUserName);
        password = findViewById(R.id.txtPassword);
        link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginActivity.this, RegistrationActivity.class));

            }
        });
        login = findViewById(R.id.btn_signin);

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateFields()) {
                    validateAccount(uname.getText().toString(), password.getText().toString());
                }
            }
        });
        // Built once here and shown again on each tap, with an empty tag.
        SimpleDialogFragment dialog = SimpleDialogFragment.newInstance("Forgot Password", "Please contact City360 admin team to reset your password.");

        forgotLink.setOnClickListener(v -> dialog.show(getSupportFragmentManager(), ""));
        // Runs on every onCreate, so the tutorial appears again whenever the activity is
        // recreated.
        showIntroTutorial();
    }

    /**
     * Clears both errors first so an old message does not linger. It then stops at the first
     * failing rule, so only one field shows an error at a time. For example, a username of "   "
     * trims to empty, sets the username error and returns false without looking at the password.
     */
    private boolean validateFields() {
        String username = uname.getText().toString().trim();
        String pwd = password.getText().toString().trim();
        usernameLayout.setError(null);
        passwordLayout.setError(null);
        if (TextUtils.isEmpty(username)) {
            usernameLayout.setError("Username cannot be empty");
            return false;
        }
        if (TextUtils.isEmpty(pwd)) {
            passwordLayout.setError("Password cannot be empty");
            return false;
        }
        // This length is taken from the untrimmed field text. For example, "abc   " passes the
        // empty check as "abc", has length 6 here, and is accepted.
        if (password.length() < 6) {
            passwordLayout.setError("Password must be at least 6 characters");
            return false;
        }
        usernameLayout.setError(null);
        passwordLayout.setError(null);
        return true;
    }
        /**
         * Gets the untrimmed field text, because the click handler passes getText().toString()
         * directly, not the trimmed values that were validated.
         */
        private void validateAccount(String name, String pwd) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading... Please Wait");
        // Not cancelable, so the user cannot dismiss the dialog and tap sign in again while a
        // request is pending.
        progressDialog.setCancelable(false);
        progressDialog.show();
        // enqueue runs the call in the background, and Retrofit on Android delivers the callbacks
        // on the main thread, so the dialog and toasts below can be touched directly.
        RetrofitClient.getClient().create(ApiService.class).validate(name, pwd).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                LoginResponse loginResponse = null;
                // Dismissed before any branching, so every outcome of onResponse closes the
                // dialog.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (response.isSuccessful() && response.body() != null) {
                    loginResponse = response.body();
                    // This is the status field inside the body, separate from the HTTP code. An
                    // HTTP 200 whose body carries another status goes to the else branch and shows
                    // the server's message in a toast.
                    if (loginResponse.getStatus() == 200) {
                        Log.d("response", loginResponse.getMessage()); // log the response
                        // Only the first record in the data list is used. Navigation happens only
                        // when its approved flag equals "Y" ignoring case, so "y" also passes.
                        if (loginResponse != null && loginResponse.getData().size() > 0 && loginResponse.getData().get(0).getIsApprovedFlag().equalsIgnoreCase("Y")) {
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            // apply() writes these three values asynchronously. The login id is
                            // also passed directly as an intent extra below.
                            editor.putBoolean("isUserLogged", true);
                            editor.putInt("loginId", loginResponse.getData().get(0).getId());
                            editor.putString("displayName", loginResponse.getData().get(0).getDisplayName());
                            editor.apply();
                            Intent loginIntent = new Intent(LoginActivity.this, MainActivity.class);
                            loginIntent.putExtra("id", loginResponse.getData().get(0).getId());
                            startActivity(loginIntent);
                            // Finishing removes the login screen from the back stack, so pressing
                            // back in MainActivity does not return here.
                            finish();
                        }
                    } else {
                        // Handle the API error
                        Log.e("API_ERROR", "Error: " + loginResponse.getMessage());
                        Toast.makeText(getApplicationContext(), loginResponse.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {

                    // Handle the case when the response is unsuccessful
                    if (response.errorBody() != null) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // Log the error body
                        try {
                            // The error body can only be read once. A read failure is logged, and
                            // in that case no toast is shown.
                            String errorBody = response.errorBody().string();
                            Log.e("API_ERROR", "Error body: " + errorBody);
                            Toast.makeText(getApplicationContext(), errorBody, Toast.LENGTH_LONG).show();

                        } catch (IOException e) {
                            Log.e("API_ERROR", "Error reading the error body", e);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                // onFailure covers cases where no HTTP response arrived, such as network errors.
                // HTTP error codes reach onResponse instead.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Log.e("API_ERROR", "Error fetching failure data: " + t.getMessage());
                Toast.makeText(getApplicationContext(), "Could not reach the server", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void showIntroTutorial() {
        // Highlights the username field and then the sign-in button, in that order. Only the first
        // target is marked non-cancelable.
        TapTargetSequence sequenceBuilder = new TapTargetSequence(this)
                .targets(
                        TapTarget.forView(findViewById(R.id.lblUserName), "UserName", "Enter your username here")
                                .outerCircleColor(R.color.md_deep_orange)      // Specify a color for the outer circle
                                .targetCircleColor(R.color.white)   // Specify a color for the target circle
                                .titleTextSize(20)                  // Specify the size (in sp) of the title text
                                .descriptionTextSize(16)            // Specify the size (in sp) of the description text
                                .cancelable(false),                  // Whether tapping outside the outer circle dismisses the view

                        TapTarget.forView(findViewById(R.id.btn_signin), "Login", "Create login account")
                                .outerCircleColor(R.color.md_deep_orange)
                                .targetCircleColor(R.color.white)
                                .titleTextSize(20)
                                .descriptionTextSize(16));

        // Add a listener for the completion of the sequence

        sequenceBuilder.listener(new TapTargetSequence.Listener() {
            @Override
            public void onSequenceFinish() {
                // Shown only after both targets have been stepped through.
                Toast.makeText(LoginActivity.this, "Tutorial Finished!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSequenceStep(TapTarget lastTarget, boolean targetClicked) {

            }

            @Override
            public void onSequenceCanceled(TapTarget lastTarget) {
                // Does nothing here
            }
        });

        // Start the sequence
        sequenceBuilder.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing a dialog that is still showing when the activity is destroyed avoids a
        // leaked-window error.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

}
