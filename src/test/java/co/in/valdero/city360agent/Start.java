/*
 * Holds the helpers the tests share. api() starts one server per JVM and sets both URL properties,
 * launch() takes the launcher activity through its full start, and idleUntil() drives the main
 * looper while HTTP calls finish on other threads.
 */
package co.in.valdero.city360agent;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.ApiServer;

/**
 * The app's start: plays the host's part under Robolectric. It starts the API stand-in on a free
 * localhost port, points the app's settings at it, registers Picasso's provider, launches the
 * manifest's launcher activity and prints what the screen shows. The tests start the app the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    private static ApiServer api;

    /**
     * Port 0 lets the server take a free port. The properties are set before any activity starts,
     * because RetrofitClient reads the API URL only once, on its first call.
     */
    public static synchronized ApiServer api() throws IOException {
        if (api == null) {
            api = ApiServer.start(0);
            System.setProperty("city360.api.url", api.url());
            System.setProperty("firebase.remoteconfig.url", api.url() + "remote_config.json");
        }
        return api;
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch() throws Exception {
        api();
        // Picasso.get() takes its context from this provider, so the provider is set up before any
        // screen loads an image.
        Robolectric.setupContentProvider(PicassoProvider.class);
        Context context = RuntimeEnvironment.getApplication();
        // Null when the manifest declares no launcher activity, which makes the next line throw.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Unchecked: the caller's T must be the launcher's class, or the assignment at the call
        // site throws ClassCastException.
        Class<T> launcher = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    /** Runs the main looper until done holds, for at most ten seconds of real time. */
    public static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        // Each round moves the looper's clock forward 50 ms and runs what is due, then sleeps 5 ms
        // so network threads can post their results; looper time therefore runs at most ten times
        // ahead of real time.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
        // Checked once more, so false means the ten seconds ran out.
        return done.getAsBoolean();
    }

    @Test
    public void start() throws Exception {
        Activity activity = launch();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Screen of " + activity.getClass().getSimpleName() + ":");
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A hidden view's whole subtree is skipped. A TextInputLayout prints its hint in brackets
        // and still recurses, so its EditText's text prints below it.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextInputLayout) {
            System.out.println("[" + ((TextInputLayout) view).getHint() + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
