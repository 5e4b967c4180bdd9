package com.mimelix.voip.dialer;

import android.app.Activity;

/**
 * The calling screen: started for a placed call and by the push-mode notification.
 */
public class NewCallingActivity extends Activity {
}
