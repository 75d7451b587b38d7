/*
 * Dialog that edits the API URL and app identifier kept in AppConfig. It prefills both fields from
 * AppConfig. On OK it stores both values and the show-on-start flag through Settings, applies them
 * to AppConfig and tells the hosting activity. The hosting activity must implement
 * SGServerConfigDialogListener, because onCreateDialog casts it.
 */
package com.telbero.android.lib.view.custom.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.telbero.android.app.ComponentFactory;
import com.telbero.android.lib.AppConfig;
import com.telbero.android.lib.controller.Settings;

/**
 * Debug only: asks which API server URL and app identifier to use. The listener is the activity.
 */
public class SGServerConfigDialog extends DialogFragment {

    /**
     * An empty URL keeps the one in use.
     */
    public static void setApiServerUrl(Context context, String apiServerUrl) {
        // A null or empty URL leaves AppConfig.apiUrl unchanged.
        if (apiServerUrl != null && !apiServerUrl.isEmpty()) {
            AppConfig.apiUrl = apiServerUrl;
        }
    }

    public static void setAppIdentifier(String appIdentifier) {
        // Unlike the URL, an empty identifier is applied as it is.
        AppConfig.appIdentifier = appIdentifier;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Throws ClassCastException if the hosting activity does not implement the listener.
        final SGServerConfigDialogListener listener = (SGServerConfigDialogListener) getActivity();
        final EditText apiServerUrl = new EditText(getActivity());
        apiServerUrl.setHint("API server URL");
        apiServerUrl.setText(AppConfig.apiUrl);
        final EditText appIdentifier = new EditText(getActivity());
        appIdentifier.setHint("App identifier");
        appIdentifier.setText(AppConfig.appIdentifier);
        final CheckBox showOnStart = new CheckBox(getActivity());
        showOnStart.setText("Show on start");
        // Starts checked every time the dialog is built, whatever was stored before.
        showOnStart.setChecked(true);

        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(apiServerUrl);
        layout.addView(appIdentifier);
        layout.addView(showOnStart);

        return new AlertDialog.Builder(getActivity())
                .setTitle("Server config")
                .setView(layout)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    String url = apiServerUrl.getText().toString();
                    String identifier = appIdentifier.getText().toString();
                    Settings settings = ComponentFactory.getSettings();
                    // Written even when empty, so the stored URL can be empty while
                    // AppConfig.apiUrl keeps its earlier value.
                    settings.put("sg_api_server_url", url);
                    settings.put("sg_app_identifier", identifier);
                    // Settings stores this as the text "1" or "0", which getInt parses back.
                    settings.put("show_server_config_dialog", showOnStart.isChecked() ? 1 : 0);
                    setApiServerUrl(getActivity(), url);
                    setAppIdentifier(identifier);
                    listener.onDialogConfirm(this);
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> listener.onDialogCancel(this))
                .create();
    }
}
