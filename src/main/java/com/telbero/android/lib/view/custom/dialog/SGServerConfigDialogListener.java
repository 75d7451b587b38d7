package com.telbero.android.lib.view.custom.dialog;

/**
 * Told when the server config dialog is confirmed or cancelled.
 */
public interface SGServerConfigDialogListener {

    void onDialogConfirm(SGServerConfigDialog serverConfigDialog);

    void onDialogCancel(SGServerConfigDialog serverConfigDialog);
}
