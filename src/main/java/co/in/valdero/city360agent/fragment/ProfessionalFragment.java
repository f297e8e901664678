/*
 * Runs a form for adding a professional. On creation it loads a category list from the server into
 * one dropdown, reloads an occupation dropdown whenever a category is picked, and posts the filled
 * form as a Professional record on submit. The picked category and occupation ids live in two int
 * fields that the dropdown listeners set and saveRecord and clearForm read. Each of the three
 * requests assigns a new blocking ProgressDialog to the shared progressDialog field, and each
 * callback dismisses whatever dialog that field holds at that moment. The title pair from the
 * arguments goes to the action bar as in the dashboard.
 */
package co.in.valdero.city360agent.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import co.in.valdero.city360agent.R;
import co.in.valdero.city360agent.common.RetrofitClient;
import co.in.valdero.city360agent.model.MasterCodeDropDown;
import co.in.valdero.city360agent.model.Professional;
import co.in.valdero.city360agent.response.DataResponse;
import co.in.valdero.city360agent.response.FetchMasterCodeResponse;
import co.in.valdero.city360agent.service.ApiService;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ProfessionalFragment extends Fragment {
    private String mTitle;
    private String mSubTitle;
    private static final String ARG_TITLE = "title";
    private static final String ARG_SUB_TITLE = "sub_title";
    /**
     * 0 means no category picked. This id is used only as the parent id for the occupation
     * request; it is not sent with the record.
     */
    int selectedCategoryId = 0;
    /**
     * 0 means no occupation picked. It changes only on a dropdown item click or a category pick,
     * not when the user edits the occupation text by hand.
     */
    int selectedOccupationId = 0;
    MaterialButton submit;
    MaterialButton clear;
    /**
     * Kept so the category click listener can pass the inflated view on to the occupation load.
     */
    private View rootView;
    TextInputEditText profName;
    AutoCompleteTextView occType;
    TextInputEditText email;
    AutoCompleteTextView occName;
    TextInputEditText location;
    TextInputEditText landmark;
    TextInputEditText contact;
    TextInputEditText keywords;
    AutoCompleteTextView experience;
    TextInputEditText awards;
    private ProgressDialog progressDialog;

    /**
     * Uses the same keys that DashboardFragment puts into its bundle, so both ways of creating the
     * fragment fill mTitle and mSubTitle.
     */
    public static ProfessionalFragment newInstance(String title, String sub_title) {
        ProfessionalFragment fragment = new ProfessionalFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_SUB_TITLE, sub_title);
        fragment.setArguments(args);
        return fragment;
    }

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
        // Precondition: the host must be an AppCompatActivity, or this cast throws.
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
        rootView = inflater.inflate(R.layout.layout_professionals, container, false);
        submit = rootView.findViewById(R.id.btn_submit);
        clear = rootView.findViewById(R.id.btn_clear);
        profName = rootView.findViewById(R.id.txtName);
        email = rootView.findViewById(R.id.txtEmail);
        location = rootView.findViewById(R.id.txtLocation);
        landmark = rootView.findViewById(R.id.txtLandmark);
        contact = rootView.findViewById(R.id.txtPrimary);
        keywords = rootView.findViewById(R.id.txtKeywords);
        awards = rootView.findViewById(R.id.txtAwards);
        occType = rootView.findViewById(R.id.dd_category);
        occName = rootView.findViewById(R.id.dd_occupation);
        experience = rootView.findViewById(R.id.dd_experience);
        // The category request starts as soon as the view is inflated. Its dialog blocks the
        // screen until a response or failure arrives.
        fetchAndLoadParentIdDropdownValues(rootView, "PROF");

        // The form is sent as it stands; this class checks no field before posting.
        submit.setOnClickListener(v -> {
        saveRecord();
        });
        clear.setOnClickListener(v -> {
            clearForm();
        });

        return rootView;
    }

    /**
     * Clears the text fields and the category id. selectedOccupationId and the text of both
     * dropdowns are kept.
     */
    private void clearForm() {
            profName.setText("");
            email.setText("");
            location.setText("");
            landmark.setText("");
            contact.setText("");
            keywords.setText("");
            selectedCategoryId = 0;
            awards.setText("");
            experience.setText("");
    }

    /**
     * Builds the record from the current field text and posts it. Name and contact are sent
     * exactly as typed, surrounding spaces included, while every other text field is trimmed.
     */
    private void saveRecord() {
        Professional professional = new Professional();
        professional.setProfName(profName.getText().toString());
        professional.setContact(contact.getText().toString());
        // When no occupation was picked, setProfId is skipped, so the record keeps whatever the
        // model holds by default.
        if (selectedOccupationId != 0) {
            professional.setProfId(selectedOccupationId);
        }
        // The typed occupation text is sent even if it no longer matches the picked id. For
        // example, after picking an item with id 7 and then editing the text, profId is still 7.
        professional.setOccupation(occName.getText().toString().trim());
        professional.setEmail(email.getText().toString().trim());
        professional.setLocation(location.getText().toString().trim());
        professional.setLandmark(landmark.getText().toString().trim());
        professional.setKeywords(keywords.getText().toString().trim());
        professional.setAwards(awards.getText().toString().trim());
        professional.setExperience(experience.getText().toString().trim());

// Initialize ProgressDialog
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Loading... Please Wait");
        progressDialog.setCancelable(false); // Disable cancellation while loading
        progressDialog.show(); // Show the dialog

        Retrofit retrofit = RetrofitClient.getClient();
        ApiService apiService = retrofit.create(ApiService.class);
        Call<DataResponse> call = apiService.saveProfessional(professional);
        // Retrofit on Android runs these callbacks on the main thread, which is why they can touch
        // dialogs, toasts and views directly.
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss(); // Dismiss the dialog when data is received
                }
                if (!isAdded()) {
                    return; // the screen was left while the request ran
                }

                // The save counts as done only when the HTTP status is 2xx, a body was parsed and
                // the body's own status is 201. Any other body status shows the server message and
                // keeps the form filled.
                if (response.isSuccessful() && response.body() != null) {
                    DataResponse dataResponse = response.body();
                    if (dataResponse.getStatus() == 201) {
                        Log.d("response", dataResponse.getMessage());
                        Toast.makeText(getContext(), dataResponse.getMessage(), Toast.LENGTH_LONG).show();
                        // Only a successful save clears the form. The category and occupation
                        // dropdown text stays, as clearForm leaves it.
                        clearForm();
                    } else {
                        // Log the error message if the status is not success
                        Log.e("API_ERROR", "Error: " + dataResponse.getMessage());
                        Toast.makeText(getContext(), dataResponse.getMessage(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Handle the error response body if present
                    if (response.errorBody() != null) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss(); // Dismiss the dialog when data is received
                        }
                        try {
                            // string() reads the whole body and consumes it, so the body can be
                            // read only once.
                            String errorBody = response.errorBody().string();
                            // Log the raw error body
                            Log.e("API_ERROR", "Error body: " + errorBody);
                            Toast.makeText(getContext(), errorBody, Toast.LENGTH_LONG).show();
                        } catch (IOException e) {
                            Log.e("API_ERROR", "Error reading the error body", e);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Retrofit calls onFailure for network errors and for a response it could not
                // convert, so the record may or may not have reached the server.
                Log.e("API_ERROR", "Error fetching failure data: " + t.getMessage());
                if (isAdded()) {
                    Toast.makeText(getContext(), "Could not reach the server; the record was not saved", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Loads categories for the given code. It expects a body status of 200, unlike the 201 that
     * the save expects. On failure or any other status, the dropdown keeps no adapter and no
     * message is shown.
     */
    private void fetchAndLoadParentIdDropdownValues(View rootView, String code) {
        // Initialize ProgressDialog
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Loading... Please Wait");
        progressDialog.setCancelable(false); // Disable cancellation while loading
        progressDialog.show(); // Show the dialog

        final Retrofit retrofit = RetrofitClient.getClient();
        ApiService apiService = retrofit.create(ApiService.class);
        Call<FetchMasterCodeResponse> call = apiService.getParentIdValues(code);
        call.enqueue(new Callback<FetchMasterCodeResponse>() {
            @Override
            public void onResponse(Call<FetchMasterCodeResponse> call, Response<FetchMasterCodeResponse> response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss(); // Dismiss the dialog when data is received
                }
                if (!isAdded()) {
                    return; // the screen was left while the request ran
                }

                if (response.isSuccessful() && response.body() != null) {
                    // Process the response
                    FetchMasterCodeResponse dataResponse = response.body();
                    if (dataResponse != null && dataResponse.getStatus() == 200) {
                        setupParentIdAutoCompleteView(rootView, dataResponse.getData());
                    }
                }
            }

            @Override
            public void onFailure(Call<FetchMasterCodeResponse> call, Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * A null or empty list leaves the category dropdown as it was. ArrayAdapter displays each
     * MasterCodeDropDown through its toString.
     */
    private void setupParentIdAutoCompleteView(View rootView, List<MasterCodeDropDown> dataList) {
        if (dataList != null && dataList.size() > 0) {
            Log.d("array size", String.valueOf(dataList.size()));
            ArrayAdapter<MasterCodeDropDown> adapter = new ArrayAdapter<>(
                    getActivity(), android.R.layout.simple_dropdown_item_1line, dataList);
            // This is the same view as occType, looked up again from the passed root.
            final AutoCompleteTextView autoCompleteTextView = rootView.findViewById(R.id.dd_category);
            autoCompleteTextView.setAdapter(adapter);

            autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Handle selection
                    MasterCodeDropDown selectedValue = (MasterCodeDropDown) parent.getItemAtPosition(position);
                    // Each category pick reloads occupations for that id. A category with no
                    // occupations leaves the previous occupation list in place, with no occupation
                    // picked.
                    selectedCategoryId = selectedValue.getId(); // Store the selected category ID
                    selectedOccupationId = 0;

                    // Load the occupations belonging to the selected category
                    fetchAndLoadChildIdDropdownValues(ProfessionalFragment.this.rootView, "PROF", selectedCategoryId);
                }
            });
        }
    }

    /**
     * Loads the occupations whose parent is the given category id. It treats the response the same
     * way the category load does: only a 200 body status fills the dropdown.
     */
    private void fetchAndLoadChildIdDropdownValues(View rootView, String code, int parent) {
        // Initialize ProgressDialog
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Loading... Please Wait");
        progressDialog.setCancelable(false); // Disable cancellation while loading
        progressDialog.show(); // Show the dialog

        final Retrofit retrofit = RetrofitClient.getClient();
        ApiService apiService = retrofit.create(ApiService.class);
        Call<FetchMasterCodeResponse> call = apiService.getChildIdValues(code, parent);
        call.enqueue(new Callback<FetchMasterCodeResponse>() {
            @Override
            public void onResponse(Call<FetchMasterCodeResponse> call, Response<FetchMasterCodeResponse> response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss(); // Dismiss the dialog when data is received
                }
                if (!isAdded()) {
                    return; // the screen was left while the request ran
                }

                if (response.isSuccessful() && response.body() != null) {
                    // Process the response
                    FetchMasterCodeResponse dataResponse = response.body();
                    if (dataResponse != null && dataResponse.getStatus() == 200) {
                        setupChildDataValues(rootView, dataResponse.getData());
                    }
                }
            }

            @Override
            public void onFailure(Call<FetchMasterCodeResponse> call, Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Fills the occupation dropdown. A null or empty list keeps the previous adapter, as the
     * category listener's comment describes.
     */
    private void setupChildDataValues(View rootView, List<MasterCodeDropDown> dataList) {
        if (dataList != null && dataList.size() > 0) {
            Log.d("array size", String.valueOf(dataList.size()));
            ArrayAdapter<MasterCodeDropDown> adapter = new ArrayAdapter<>(
                    getActivity(), android.R.layout.simple_dropdown_item_1line, dataList);
            final AutoCompleteTextView autoCompleteTextView = rootView.findViewById(R.id.dd_occupation);
            autoCompleteTextView.setAdapter(adapter);

            autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    MasterCodeDropDown selectedValue = (MasterCodeDropDown) parent.getItemAtPosition(position);
                    // AutoCompleteTextView fills in the text itself; here only the id is recorded
                    // for saveRecord.
                    selectedOccupationId = selectedValue.getId(); // Update the selected occupation ID
                }
            });
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Closes a dialog still showing when the fragment leaves its activity. Callbacks that
        // arrive later check isShowing before dismissing again.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
