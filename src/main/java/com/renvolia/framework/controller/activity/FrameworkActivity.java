package com.renvolia.framework.controller.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;

import com.renvolia.framework.R;
import com.renvolia.framework.controller.MainApplication;
import com.renvolia.framework.controller.fragment.MessageDialogFragment;
import com.renvolia.framework.utils.Log;

import org.json.JSONObject;

import java.util.Observable;
import java.util.Observer;

/**
 * The framework's screen: the application, the screen history and the start-up failure dialogs.
 */
public abstract class FrameworkActivity extends AppCompatActivity implements Observer, MessageDialogFragment.MessageDialogListener {

    private static final String NETWORK_ERROR_DIALOG = "frameworkNetworkErrorDialog";
    private static final String FORCE_UPDATE_DIALOG = "frameworkForceUpdateDialog";
    private static final String DISABLED_DIALOG = "frameworkDisabledDialog";
    private static final String TIMEOUT_DIALOG = "frameworkTimeoutDialog";

    /**
     * Set by a screen that closes to go back; cleared when the next screen comes to the front.
     */
    public static boolean back = false;

    /**
     * Set as a field, so it is there before onCreate.
     */
    protected MainApplication app = MainApplication.getInstance();
    protected FrameworkActivity thisActivity = this;
    protected boolean destroyed = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (app == null) {
            app = MainApplication.getInstance();
        }
        if (app != null) {
            app.activityHistory.add(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        back = false;
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        if (app != null) {
            app.activityHistory.remove(this);
        }
        super.onDestroy();
    }

    /**
     * Observer callback; nothing here.
     */
    @Override
    public void update(Observable observable, Object data) {
    }

    /**
     * Closes the dialog. A failure dialog also closes the screen while the framework is not
     * initialised, as the app cannot start then.
     */
    @Override
    public void onDialogPositiveClick(DialogFragment dialog) {
        dialog.dismissAllowingStateLoss();
        String tag = dialog.getTag();
        boolean failure = NETWORK_ERROR_DIALOG.equals(tag) || FORCE_UPDATE_DIALOG.equals(tag)
                || DISABLED_DIALOG.equals(tag) || TIMEOUT_DIALOG.equals(tag);
        if (failure && (app == null || !app.frameworkInitialised)) {
            finish();
        }
    }

    @Override
    public void onDialogNegativeClick(DialogFragment dialog) {
        dialog.dismissAllowingStateLoss();
    }

    public void showNetworkErrorDialog() {
        showMessageDialog(NETWORK_ERROR_DIALOG, R.string.framework_no_network_title, R.string.framework_no_network_message);
    }

    public void showForceUpdateDialog() {
        showMessageDialog(FORCE_UPDATE_DIALOG, R.string.framework_force_update_title, R.string.framework_force_update_message);
    }

    public void showDisabledDialog() {
        showMessageDialog(DISABLED_DIALOG, R.string.framework_disabled_title, R.string.framework_disabled_message);
    }

    public void showTimeoutDialog() {
        showMessageDialog(TIMEOUT_DIALOG, R.string.framework_timeout_title, R.string.framework_timeout_message);
    }

    /**
     * Opens the new APK's address (the "apkUrl" of the data) for the browser to download and the
     * system to install, then closes the screen.
     */
    public void downloadUpdatedApk(JSONObject data) {
        String url = data != null ? data.optString("apkUrl", "") : "";
        if (!url.isEmpty()) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                Log.w("Nothing can open " + url, e);
            }
        }
        finish();
    }

    /**
     * Shown once per tag; added allowing state loss, as the init result can come while the screen
     * is stopped.
     */
    private void showMessageDialog(String tag, int title, int message) {
        if (destroyed || getSupportFragmentManager().findFragmentByTag(tag) != null) {
            return;
        }
        MessageDialogFragment dialog = MessageDialogFragment.newInstance(getString(title), getString(message),
                getString(R.string.framework_dialog_ok), null);
        getSupportFragmentManager().beginTransaction().add(dialog, tag).commitAllowingStateLoss();
    }
}
