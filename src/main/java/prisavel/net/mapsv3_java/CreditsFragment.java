/*
 * Shows a fixed credits text, headed by the app name from the build config, in a dialog fragment
 * that turns on the host activity's support action bar while it is started. onStart shows the bar
 * and sets its title, and onStop hides it again, so the bar is visible only between those two
 * calls.
 */
package prisavel.net.mapsv3_java;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import java.util.Objects;

/**
 * Simple dialog fragment that overlaps the current showing screen with itself.
 */
public class CreditsFragment extends DialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the privacy-policy layout; the only view taken from it is the one with id
        // textView.
        return inflater.inflate(R.layout.fragment_privacy_policy, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // findViewById returns null if the inflated layout has no view with this id, and the
        // setText call below would then throw.
        TextView textView = view.findViewById(R.id.textView);
        textView.setText(BuildConfig.APP_NAME_FIELD + " Credits \n\n" +
                "\n" +
                "Open Street Maps (https://www.openstreetmap.org/)\n\n" +
                "Open Street Maps Contributors\n\n" +
                "Graphhopper (https://www.graphhopper.com/)\n\n" +
                "mapsforge (https://github.com/mapsforge/mapsforge)\n\n" +
                "MAKI icons (https://labs.mapbox.com/maki-icons/)\n\n" +
                "Google icons (https://fonts.google.com/icons)\n\n" +
                "Google fonts (https://fonts.google.com)\n\n" +
                "");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Requires the host to be an AppCompatActivity that has a support action bar; otherwise
        // the cast throws ClassCastException or requireNonNull throws NullPointerException.
        Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar()).show();
        Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar()).setTitle("Credits");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides the bar on every stop, whatever its state was before onStart showed it.
        Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar()).hide();
    }

}
