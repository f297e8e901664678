/*
 * Shows the agent dashboard: a set of tile images, of which only the business and professionals
 * tiles get click listeners, plus a notice board image whose URL comes from Firebase Remote
 * Config. onCreate reads the title pair from the arguments. onCreateView inflates the layout,
 * binds the views, starts the Remote Config fetch and wires the two tiles. onViewCreated then
 * pushes the title pair to the action bar. A tile click builds the next fragment with its own
 * title arguments and swaps it in through the parent fragment manager, keeping this screen on the
 * back stack.
 */
package co.in.valdero.city360agent.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import co.in.valdero.city360agent.R;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.squareup.picasso.Picasso;

public class DashboardFragment extends Fragment {
    ImageView business;
    ImageView offers;
    ImageView products;
    ImageView jobs;
    ImageView property;
    ImageView worship;
    ImageView announcements;
    ImageView professionals;
    TextView noticeBoardTitle;
    ImageView noticeBoard;
    /**
     * Replaced with a new Bundle on every tile click, so each opened fragment gets its own
     * arguments object.
     */
    Bundle bundle;
    private String mTitle;
    private String mSubTitle;
    private static final String ARG_TITLE = "title";
    private static final String ARG_SUB_TITLE = "sub_title";
    private FirebaseRemoteConfig mFirebaseRemoteConfig;


    /**
     * Stores the pair under the same keys onCreate reads back. The fragment system keeps arguments
     * when it recreates the fragment, so the title survives recreation.
     */
    public static DashboardFragment newInstance(String title, String sub_title) {
        DashboardFragment fragment = new DashboardFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_SUB_TITLE, sub_title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, mTitle and mSubTitle stay null and the action bar title and subtitle
        // are set to null.
        if (getArguments() != null) {
            mTitle = getArguments().getString(ARG_TITLE);
            mSubTitle = getArguments().getString(ARG_SUB_TITLE);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Precondition: the host must be an AppCompatActivity, or this cast throws
        // ClassCastException.
        AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
        ActionBar actionBar = appCompatActivity.getSupportActionBar();
        // A host without a support action bar shows no title at all.
        if (actionBar != null) {
            actionBar.setTitle(mTitle);
            actionBar.setSubtitle(mSubTitle);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.layout_dashboard, container, false);
        // This must run before initRemoteConfig and the listener setup below. The listeners
        // dereference business and professionals, and the fetch callback writes into noticeBoard.
        initButtons(view);
        // This runs on every view creation, including a return from the back stack, so each visit
        // starts a new fetch.
        initRemoteConfig();

        business.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BusinessFragment fragment = new BusinessFragment();
                bundle = new Bundle();
                // These keys match ARG_TITLE and ARG_SUB_TITLE, which ProfessionalFragment reads
                // in onCreate.
                bundle.putString("title", "CITY 360 AGENT PANEL");
                bundle.putString("sub_title", "Add Business");
                fragment.setArguments(bundle);
                loadFragment(fragment);
            }
        });

        professionals.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProfessionalFragment fragment = new ProfessionalFragment();
                bundle = new Bundle();
                bundle.putString("title", "CITY 360 AGENT PANEL");
                bundle.putString("sub_title", "Add Professionals");
                fragment.setArguments(bundle);
                loadFragment(fragment);
            }
        });
        return view;
    }

    private void initButtons(View view) {
        business = view.findViewById(R.id.image1);
        offers = view.findViewById(R.id.image2);
        products = view.findViewById(R.id.image3);
        jobs = view.findViewById(R.id.image4);
        property = view.findViewById(R.id.image5);
        worship = view.findViewById(R.id.image6);
        announcements = view.findViewById(R.id.image7);
        professionals = view.findViewById(R.id.image8);
        noticeBoardTitle = view.findViewById(R.id.tvNoticeBoard);
        noticeBoard = view.findViewById(R.id.ivNoticeBoard);
    }

    private void loadFragment(Fragment fragment) {
        // Uses the manager that holds this fragment, so the new fragment takes this one's place in
        // that manager's frame container.
        FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
        // Replace the current fragment with the new one
        transaction.replace(R.id.frame, fragment);
        // Add to back stack, so that the previous fragment state is saved and can be restored
        transaction.addToBackStack(null);
        // commit only schedules the transaction. On back, the pop brings the dashboard back with a
        // new view, and onViewCreated restores its own title and subtitle.
        transaction.commit();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
    private void initRemoteConfig() {
        try {
            // getInstance throws IllegalStateException when the default Firebase app is not
            // initialised, and the catch below absorbs it. Fetch errors arrive through the task,
            // not through this catch.
            mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(0) // Set to 0 to always fetch from server
                    .build();
            mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);

            // Fetch the remote config values
            mFirebaseRemoteConfig.fetchAndActivate()
                    .addOnCompleteListener(getActivity(), task -> {
                        // When the fetch fails or the key is empty, the notice board keeps whatever
                        // the layout shows.
                        if (task.isSuccessful()) {
                            // Remote config values have been updated
                            setConfigurations();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            // Log the error
            Log.e("FirebaseRemoteConfig", "Failed to initialize FirebaseRemoteConfig: " + e.getMessage());
        }
    }


    /**
     * The "notice_board" key holds the image URL. Picasso loads it asynchronously into the notice
     * board ImageView; an empty value loads nothing.
     */
    private void setConfigurations() {
        // Load and set the image from URL
        String imageUrl = mFirebaseRemoteConfig.getString("notice_board");
        // trim makes a whitespace-only value count as empty. For example, "  " becomes "" and
        // nothing is loaded.
        if (!imageUrl.trim().isEmpty()) {
            // Picasso ties the request to this ImageView, so a later load into the same view
            // cancels an earlier one still in flight.
            Picasso.get().load(imageUrl).into(noticeBoard);
        }
    }
}
