/*
 * Posted for onFeedbackSent: picks the success or the error text by the captured flag and shows it
 * as a long toast using the activity's stored context. Because it is posted through the activity's
 * handler, the toast is created on that handler's looper thread.
 */
package com.mimelix.voip.registration;

import android.widget.Toast;

import com.mimelix.voip.R;

final class ToastResultRunnable implements Runnable
{
	final RegistrationCallbackHandler owner;
	final boolean success;

    ToastResultRunnable(final RegistrationCallbackHandler owner, final boolean success)
    {
    	this.owner = owner;
    	this.success = success;
    }

    @Override
    public final void run() 
    {
        Toast toast;
        if (success)
            toast = Toast.makeText(owner.activity.context, owner.activity.getText(R.string.registration_we_will_get), Toast.LENGTH_LONG);
        else
            toast = Toast.makeText(owner.activity.context, owner.activity.getText(R.string.registration_we_will_get_error), Toast.LENGTH_LONG);

        toast.show();
    }
}
