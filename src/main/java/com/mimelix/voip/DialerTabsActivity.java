package com.mimelix.voip;

import android.app.Activity;

/**
 * The dialer screen the service notification opens.
 */
public class DialerTabsActivity extends Activity {
}
