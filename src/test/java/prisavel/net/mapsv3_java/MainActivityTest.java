/*
 * Robolectric tests that start MainActivity and check the initial status and button labels. They
 * wait until the map load hides the status, and click each button to check that its dialog is
 * found under its tag and shows its text. They also check that the action bar shows the dialog's
 * title while it is open and hides after dismissal.
 */
package prisavel.net.mapsv3_java;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsStatusAndButtonsThenHidesStatusOnceTheMapIsLoaded() throws InterruptedException {
        // setup() drives the activity through create, start and resume, so onCreate has already
        // started the map load.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(activity.getApplication() instanceof MapsApplication);
        TextView status = activity.findViewById(R.id.status);
        // Read before any main-looper idling, so the status still holds its loading text.
        assertEquals("Loading map...", status.getText().toString());
        assertEquals("Credits", ((Button) activity.findViewById(R.id.credits)).getText().toString());
        assertEquals("Privacy Policy", ((Button) activity.findViewById(R.id.privacy_policy)).getText().toString());

        // Polls up to 500 times, 10 ms apart (about 5 s), letting background work run in real time
        // and then draining what it posted to the main looper; stops early once the status is
        // gone.
        for (int i = 0; i < 500 && status.getVisibility() != View.GONE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.GONE, status.getVisibility());
    }

    @Test
    public void creditsButtonShowsCreditsDialog() {
        assertDialog(R.id.credits, "credits", "Trondheim Offline Map Credits", "Credits");
    }

    @Test
    public void privacyPolicyButtonShowsPrivacyPolicyDialog() {
        assertDialog(R.id.privacy_policy, "privacy_policy", "Trondheim Offline Map Data Usage Privacy Policy", "Privacy Policy");
    }

    private static void assertDialog(int buttonId, String tag, String textStart, String title) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(buttonId).performClick();
        // Idling runs the pending fragment transaction so the dialog and its view exist before
        // they are looked up.
        shadowOf(Looper.getMainLooper()).idle();

        // Found by the tag MainActivity passed to show; a different tag would make dialog null and
        // the next line throw.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        TextView text = dialog.requireView().findViewById(R.id.textView);
        assertTrue(text.getText().toString().startsWith(textStart));
        ActionBar actionBar = activity.getSupportActionBar();
        assertTrue(actionBar.isShowing());
        assertEquals(title, actionBar.getTitle());

        // Dismissal is also a posted transaction, so the looper must idle again before the action
        // bar is checked.
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(actionBar.isShowing());
    }
}
