/*
 * Inflates activity_main and, only on a first start, places the dashboard fragment with its title
 * and subtitle into R.id.frame. The layout is set first so that container exists when the
 * transaction runs, and commit() schedules the transaction on the main thread rather than running
 * it at once.
 */
package co.in.valdero.city360agent.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import co.in.valdero.city360agent.R;
import co.in.valdero.city360agent.fragment.DashboardFragment;

/**
 * The agent's panel after login: R.id.frame shows the dashboard, and the forms it opens.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // After recreation the fragment manager restores the shown fragment itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frame, DashboardFragment.newInstance("CITY 360 AGENT PANEL", "Dashboard"))
                    .commit();
        }
    }
}
