/*
 * Main screen that binds a status text to HomeViewModel's LiveData, starts the map load, and wires
 * two buttons that each show a dialog fragment. The status shows the model's text and is hidden
 * once the loaded flag turns true.
 */
package prisavel.net.mapsv3_java;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import prisavel.net.mapsv3_java.ui.home.HomeViewModel;

/**
 * The main screen: loads the offline map and opens the Credits and Privacy Policy dialogs.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        HomeViewModel homeViewModel = new ViewModelProvider(this).get(HomeViewModel.class);
        TextView status = findViewById(R.id.status);
        // Observers are attached before loadMap so that every value the load posts reaches the
        // view; the activity as lifecycle owner stops delivery when it is destroyed.
        homeViewModel.getText().observe(this, status::setText);
        homeViewModel.getIsMapLoaded().observe(this, loaded -> status.setVisibility(loaded ? View.GONE : View.VISIBLE));
        // The application context is passed, so the load does not hold on to this activity
        // instance.
        homeViewModel.loadMap(getApplicationContext());

        // The tags given to show are the keys that findFragmentByTag uses to find each dialog.
        findViewById(R.id.credits).setOnClickListener(v ->
                new CreditsFragment().show(getSupportFragmentManager(), "credits"));
        findViewById(R.id.privacy_policy).setOnClickListener(v ->
                new PrivacyPolicyFragment().show(getSupportFragmentManager(), "privacy_policy"));
    }
}
