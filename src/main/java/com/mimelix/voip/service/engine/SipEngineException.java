/*
 * Checked exception that carries only the engine's refusal message.
 */
package com.mimelix.voip.service.engine;

/**
 * The SIP engine refused a request.
 */
public class SipEngineException extends Exception {
    public SipEngineException(String message) {
        super(message);
    }
}
