/*
 * Converts density-independent pixels to pixels, rounded: 10 dip at density 1.5 gives 15 px.
 */
package com.mimelix.voip.ui;

import android.content.Context;

public final class DisplayUtils {
    private DisplayUtils() {
    }

    public static int dipToPx(Context context, int dip) {
        return Math.round(dip * context.getResources().getDisplayMetrics().density);
    }
}
