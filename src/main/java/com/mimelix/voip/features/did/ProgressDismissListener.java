package com.mimelix.voip.features.did;

import android.content.DialogInterface;

/**
 * Listens progress dismissal
 *
 */
final class ProgressDismissListener implements DialogInterface.OnDismissListener
{
    /**
     * Parent task
     */
    final ShowProgressRunnable parent;

    /**
     * Default Ctor
     * @param progressRunnable Task that showed the progress
     */
    ProgressDismissListener(ShowProgressRunnable progressRunnable)
    {
        parent = progressRunnable;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        // Runs on every dismissal, including a user cancel, so the activity never keeps a closed
        // dialog.
        parent.activity.progressDialog = null;
    }

}
