/*
 * Displays the app's data-usage privacy statement as one long fixed text, prefixed with the app
 * name from the build config, inside a dialog fragment. The text is set in onViewCreated, once the
 * inflated view exists, into the view with id textView from the privacy-policy layout. While the
 * fragment is started the host's support action bar is shown with a fixed title. onStop hides it
 * again, so the bar's visibility follows this fragment's start and stop rather than the earlier
 * state of the bar.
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
public class PrivacyPolicyFragment extends DialogFragment {

    /**
     * No state is set up here; the override only forwards to the base class.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself; passing true would attach it twice.
        return inflater.inflate(R.layout.fragment_privacy_policy, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // findViewById returns null if the layout has no view with this id, and setText below
        // would then throw.
        TextView textView = view.findViewById(R.id.textView);
        // Paragraph breaks come only from the embedded newline characters, and several sentences
        // are split across literals mid-phrase, so when editing the wording keep the trailing
        // spaces and line feeds between pieces or words will run together.
        textView.setText(BuildConfig.APP_NAME_FIELD + " Data Usage Privacy Policy" +
                "\nApplication Privacy Statement\n" +
                "\n" +
                "Summary : This app DOES NOT COLLECT ANY DATA. This is an offline app.\n" +
                "\n\n" +
                "This privacy statement (“Privacy Statement”) applies to the treatment of " +
                "personally identifiable " +
                "information submitted by, or otherwise obtained from, you in connection with " +
                "the associated " +
                "application (“Application”). The Application is provided by \"Northwind Studio\" " +
                "(and may be provided by \"Northwind Studio\" on behalf of a \"Northwind Studio\" " +
                "licensor or partner (“Application Partner”). By using or otherwise accessing " +
                "the Application, you acknowledge that you accept the practices and policies " +
                "outlined in this Privacy Statement.\n" +
                "\n" +
                "WHAT PERSONAL INFORMATION DOES \"Northwind Studio\" COLLECT?\n" +
                "\n" +
                "This application works as an offline app. This app does not send any data to " +
                "a developer backend. All the location data collected from the app are only saved" +
                " inside the app. Thus, \"Northwind Studio\" does not collect any data from this " +
                "application. Every data collected from user ( your location, your places " +
                "search queries) are only saved inside the application. All these data will be " +
                "deleted when you uninstall the application.\n" +
                "\n" +
                "APPLICATION PARTNER TREATMENT OF PERSONAL INFORMATION.\n" +
                "\n" +
                "\"Northwind Studio\" will not provide personal information to the applicable " +
                "Application Partner.\n" +
                "\n" +
                "WILL \"Northwind Studio\" SHARE ANY OF THE PERSONAL INFORMATION IT RECEIVES?\n\n" +
                "\"Northwind Studio\" will not provide any personal information it receives.\n\n" +
                "THIRD PARTY APPLICATIONS/WEBSITES.\n\n" +
                "The Application will not permit you to link to other applications or websites.\n" +
                "\n" +
                "CHANGES TO THIS PRIVACY STATEMENT.\n" +
                "\n" +
                "\"Northwind Studio\" may amend this Privacy Statement from time to time. Use of " +
                "information we collect " +
                "now is subject to the Privacy Statement in effect at the time such information is " +
                "used. If we make changes in the way we use personal information, we will notify " +
                "you by posting an announcement on our Site. Users are bound by any changes to the" +
                " Privacy Statement when he or she uses or otherwise accesses the Application " +
                "after such changes have been first posted.\n" +
                "\n" +
                "QUESTIONS OR CONCERNS.\n" +
                "\n" +
                "If you have any questions or concerns regarding privacy on our Website, please " +
                "send us a detailed message at contact@studio.example. We will make every effort to " +
                "resolve your concerns.\n" +
                "\n" +
                "Effective Date: May 10, 2019");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Requires the host to be an AppCompatActivity with a support action bar; otherwise the
        // cast throws ClassCastException or requireNonNull throws NullPointerException.
        Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar()).show();
        // The title is set on each start, so it replaces whatever title the host showed before
        // this fragment opened.
        Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar()).setTitle("Privacy Policy");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides the bar on every stop, regardless of whether it was visible before onStart.
        Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar()).hide();
    }

}
