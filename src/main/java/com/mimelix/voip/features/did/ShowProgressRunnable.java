/*
 * Shows a cancelable "please wait" dialog and stores it in the activity. Its dismiss listener
 * clears that field, so later hide calls skip a dialog that is already closed.
 */
package com.mimelix.voip.features.did;

import android.app.ProgressDialog;

import com.mimelix.voip.R;

/**
 * Task responsible for progress visualization
 *
 */
final class ShowProgressRunnable implements Runnable
{
    /**
     * Parent activity
     */
    final DidActivity activity;

    /**
     * Default Ctor
     * @param existingActivity Parent activity
     */
    ShowProgressRunnable(DidActivity existingActivity)
    {
        activity = existingActivity;
    }

    @Override
    public void run()
    {
        // Any earlier dialog reference is overwritten, not dismissed.
        activity.progressDialog = ProgressDialog.show(activity.context, "", activity.getString(R.string.please_wait));
        activity.progressDialog.setCancelable(true);
        activity.progressDialog.setCanceledOnTouchOutside(true);
        activity.progressDialog.setOnDismissListener(new ProgressDismissListener(this));
    }
}
