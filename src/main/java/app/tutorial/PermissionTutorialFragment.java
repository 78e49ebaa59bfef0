/*
 * Tutorial page with two buttons: one requests the storage permissions, the other opens the
 * notification listener settings. Each request carries its own code, 12 or 13, and the matching
 * callback checks that code. On success the callback swaps the button for its enabled layout and
 * sets a static flag on TutorialActivity. The views and context are captured in onCreateView, so
 * both callbacks rely on it having run.
 */
package app.tutorial;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.velsaTor.recover.deleted.messages.wmr.statussaver.Activities.TutorialActivity;
import com.velsaTor.recover.deleted.messages.wmr.statussaver.R;

public class PermissionTutorialFragment extends Fragment {

    /**
     * Taken from getContext() in onCreateView and used later by the result callback to read
     * settings and start activities.
     */
    public Context context;
    public Button permissionButton,notificationButton;
    /**
     * Shown after storage permission and notification access are confirmed, respectively.
     */
    public RelativeLayout enableLayout1, enableLayout2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tutorial_e, container, false);
        context = getContext();
        permissionButton = view.findViewById(R.id.permission_enable);
        enableLayout1 = view.findViewById(R.id.enable1);
        enableLayout2 = view.findViewById(R.id.enable2);
        permissionButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // A request is made only while neither permission is held; if one of them is
                // already granted, the click does nothing.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // The request goes ahead unless the system reports that a rationale should be
                    // shown for both permissions.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) || !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        // Code 12 must match the check in onRequestPermissionsResult, which only
                        // then updates the UI.
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 12);
                    }
                }

            }
        });
        notificationButton = view.findViewById(R.id.notification_reder);
        notificationButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                openNotificationAccess();
            }

            public void openNotificationAccess() {
                startNotificationListenerSettings();
            }

            private void startNotificationListenerSettings() {
                // Any exception from starting the settings screen is swallowed, so the click then
                // has no visible effect.
                try {
                    Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
                    startActivityForResult(intent, 13);
                } catch (Exception e) {

                }
            }
        });
        return view;


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == 13){

            // The secure setting lists enabled listener components; a substring match on the
            // package name counts this app as enabled.
            String enabledListeners = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");

            if(enabledListeners != null && enabledListeners.contains(context.getPackageName())){

                notificationButton.setVisibility(View.GONE);
                enableLayout2.setVisibility(View.VISIBLE);
                TutorialActivity.featureTwoEnabled = true;

            }else {

                // Reopens settings while access is still off; started through the context with no
                // request code, so this return does not reach onActivityResult again.
                context.startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));

            }

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == 12) {

            // Only the first result is read, which is WRITE_EXTERNAL_STORAGE in the requested
            // order; an empty array, as after a cancelled request, leaves the button in place.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                permissionButton.setVisibility(View.GONE);
                TutorialActivity.featureOneEnabled = true;
                enableLayout1.setVisibility(View.VISIBLE);

            }

        }

    }

}
