package com.mimelix.voip.util;

/**
 * How a contact photo is wanted: its largest side in pixels, 0 for the size it has.
 */
public final class PhotoOptions {
    public final int maxSize;

    public PhotoOptions(int maxSize) {
        this.maxSize = maxSize;
    }
}
