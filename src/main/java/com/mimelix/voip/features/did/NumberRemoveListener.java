/*
 * Receives the number whose remove control was tapped in the numbers list.
 */
package com.mimelix.voip.features.did;

public interface NumberRemoveListener {
    void onRemoveRequested(DidNumber didNumber);
}
