package com.mimelix.voip.util;

/**
 * How a contact photo is wanted.
 */
public final class PhotoOptions {
}
