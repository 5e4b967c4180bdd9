package com.mimelix.voip.features.did;

/**
 * Task responsible for dismissing progress
 *
 */
final class HideProgressRunnable implements Runnable
{
    /**
     * Parent activity
     */
    final DidActivity activity;

    /**
     * Default Ctor
     * @param existingActivity Parent activity
     */
    HideProgressRunnable(DidActivity existingActivity)
    {
        activity = existingActivity;
    }

    @Override
    public void run()
    {
        // The dialog may already be gone if the user cancelled it.
        if(activity.progressDialog != null)
        {
            activity.progressDialog.dismiss();
            // The dismiss listener also clears this; assigning here too means the reset does not
            // depend on the listener.
            activity.progressDialog = null;
        }
    }
}
