/*
 * Holds a private fixed array of four int status codes.
 */
package com.mimelix.voip.presence;

public final class PresenceStatusCodes {

    private static final int[] STATUS_CODES = {2, 3, 4, -1};

}
