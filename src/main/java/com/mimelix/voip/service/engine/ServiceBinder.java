/*
 * Adapts the service's stub interface to the static SipEngine: most methods forward one engine
 * call, while hold, mute and answer change fields of the engine's Call object directly. Decline,
 * destroy, remove and hang up all end up in SipEngine.endCall. The only state of its own is the
 * enabled flag, which getStatus combines with the engine's init state. Registration results reach
 * the app through the application object's RegistrationNotifier, and stop() sends the service's
 * deinit broadcast rather than stopping anything itself.
 */
package com.mimelix.voip.service.engine;

import com.mimelix.voip.VippieApplication;
import com.mimelix.voip.service.SipService;
import com.mimelix.voip.service.SipServiceStub;

/**
 * The ISipService the SIP service binds out: accounts, calls, and the media, codec and transport
 * settings go to the SIP engine; stop() asks the service for its deinit.
 */
public final class ServiceBinder extends SipServiceStub {
    /**
     * Changed only by setEnabled; it starts true, so getStatus reports 1 as soon as the engine is
     * inited.
     */
    private boolean enabled = true;

    @Override
    public int addAccount(String login, boolean isDefault) {
        // Only the login reaches the engine, and its result is returned unchanged.
        return SipEngine.addAccount(login);
    }

    @Override
    public int addAccountWithDomain(String login, boolean isDefault, String domain) {
        // Goes to the same engine call as addAccount, with the login alone.
        return SipEngine.addAccount(login);
    }

    @Override
    public boolean checkCredentials(String login, String password, String domain, String proxy) {
        // Checks locally that login and password are both non-null and non-empty; domain and proxy
        // are not looked at and nothing is sent out.
        return login != null && !login.isEmpty() && password != null && !password.isEmpty();
    }

    @Override
    public void declineCall(int callId) {
        SipEngine.endCall(callId);
    }

    @Override
    public void destroyCall(int callId) {
        SipEngine.endCall(callId);
    }

    @Override
    public int getAccountId(String accountLogin) {
        return SipEngine.getAccountId(accountLogin);
    }

    @Override
    public int getAccountStatus(String login) {
        return SipEngine.getRegistrationState(login);
    }

    @Override
    public String getCallState(int callId) {
        SipEngine.Call call = SipEngine.getCall(callId);
        // A call the engine no longer knows reads as "DISCONNECTED", so callers never get null.
        return call != null ? call.state : "DISCONNECTED";
    }

    /** "held" and "muted" answer 1 or 0; anything else, or no such call, -1. */
    @Override
    public int getCallInfo(int callId, String key) {
        SipEngine.Call call = SipEngine.getCall(callId);
        if (call == null) {
            return -1;
        }
        // A null key throws NullPointerException, since a switch on a String dereferences it.
        switch (key) {
            case "held":
                return call.held ? 1 : 0;
            case "muted":
                return call.muted ? 1 : 0;
            default:
                return -1;
        }
    }

    @Override
    public int getCodecPriority(String codec, boolean video) {
        return SipEngine.getCodecPriority(codec, video);
    }

    @Override
    public int getRegistrationState(String login, boolean refresh) {
        return SipEngine.getRegistrationState(login);
    }

    /** 1 while the engine runs and the service is enabled, else 0. */
    @Override
    public int getStatus() {
        // Both conditions count: with the engine up but setEnabled(false) called, this reads 0.
        return SipEngine.isInited() && enabled ? 1 : 0;
    }

    @Override
    public boolean isConnected() {
        // Compares the registration state of the login held by the application object with 200,
        // the registered status.
        return SipEngine.getRegistrationState(VippieApplication.getInstance().getLogin()) == 200;
    }

    @Override
    public boolean isRunning() {
        return SipEngine.isInited();
    }

    @Override
    public boolean placeCall(String account, String peer, String displayName, String headers, String video) {
        // True when the engine hands back a positive id; account, displayName, headers and video
        // are not passed on.
        return SipEngine.placeCall(peer) > 0;
    }

    /** Registers the account and tells the app's registration listeners the new state. */
    @Override
    public void registerAccount(String login, String password, String domain, int port, String proxy, String authName,
                                boolean register, boolean keepAlive) {
        // The state goes to the notifier even when unchanged, so listeners hear every registration
        // attempt.
        int state = SipEngine.register(login, password);
        VippieApplication.getInstance().getRegistrationNotifier().setStatus(state);
    }

    @Override
    public void removeCall(int callId) {
        SipEngine.endCall(callId);
    }

    @Override
    public void sendInfo(int callId, String info) {
        SipEngine.sendInfo(callId, info);
    }

    @Override
    public void setCallHeld(int callId, boolean held) {
        // Same effect as setCallOnHold.
        setCallOnHold(callId, held);
    }

    @Override
    public void setCallLevels(int callId, int level) {
        SipEngine.setCallLevels(callId, level);
    }

    @Override
    public void setCallOnHold(int callId, boolean hold) {
        // An unknown call id is passed over without error.
        SipEngine.Call call = SipEngine.getCall(callId);
        if (call != null) {
            call.held = hold;
            // Leaving hold sets "CONFIRMED" whatever the state was before the hold.
            call.state = hold ? "HOLD" : "CONFIRMED";
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void setMicMuted(int callId, boolean muted) {
        SipEngine.Call call = SipEngine.getCall(callId);
        if (call != null) {
            call.muted = muted;
        }
    }

    @Override
    public void setSpeaker(boolean on) {
        SipEngine.setSpeaker(on);
    }

    @Override
    public void setTransport(String transport, int port, int tlsPort) {
        SipEngine.setTransport(transport, port, tlsPort);
    }

    @Override
    public void setUserAgent(String userAgent) {
        SipEngine.setUserAgent(userAgent);
    }

    @Override
    public void setVideoEnabled(boolean enabled) {
        SipEngine.setVideoEnabled(enabled);
    }

    @Override
    public void stop() {
        // Stopping happens through the service's deinit broadcast, so it takes effect when the
        // service receives it.
        VippieApplication.getInstance().sendBroadcast(SipService.deinitIntent());
    }

    @Override
    public void hangUp(int callId) {
        SipEngine.endCall(callId);
    }

    @Override
    public void answerCall(int callId) {
        SipEngine.Call call = SipEngine.getCall(callId);
        // As with hold, an unknown id is passed over without error.
        if (call != null) {
            call.state = "CONFIRMED";
        }
    }

    @Override
    public void transferCall(int callId, String target, int type) {
        // The call is ended first and then a new call to target is placed; type is not used and
        // the new call's result is dropped.
        SipEngine.endCall(callId);
        SipEngine.placeCall(target);
    }
}
