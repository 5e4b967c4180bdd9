/*
 * Caches one row's views so recycled rows skip the findViewById lookups.
 */
package com.mimelix.voip.features.search;

import android.widget.ImageView;
import android.widget.TextView;

final class SearchRowHolder {
    TextView nameView;
    TextView countryView;
    ImageView avatarView;
}
