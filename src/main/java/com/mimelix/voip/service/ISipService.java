/*
 * Declares the operations a client can invoke on the SIP service across a Binder boundary. These
 * cover account registration and status queries, call control such as placing, answering, holding,
 * transferring and ending calls, and engine settings such as transport, user agent, codecs and
 * audio routing. SipServiceStub decodes incoming transactions into these calls, and its
 * asInterface gives callers either the local object or a proxy, so every method declares
 * RemoteException.
 */
package com.mimelix.voip.service;

import android.os.IInterface;
import android.os.RemoteException;

public interface ISipService extends IInterface {
    int addAccount(String login, boolean isDefault) throws RemoteException;

    int addAccountWithDomain(String login, boolean isDefault, String domain) throws RemoteException;

    boolean checkCredentials(String login, String password, String domain, String proxy) throws RemoteException;

    void declineCall(int callId) throws RemoteException;

    void destroyCall(int callId) throws RemoteException;

    int getAccountId(String accountLogin) throws RemoteException;

    int getAccountStatus(String login) throws RemoteException;

    String getCallState(int callId) throws RemoteException;

    int getCallInfo(int callId, String key) throws RemoteException;

    int getCodecPriority(String codec, boolean video) throws RemoteException;

    /**
     * Handled as code 28 in SipServiceStub. The refresh flag travels as an int, where nonzero
     * means true.
     */
    int getRegistrationState(String login, boolean refresh) throws RemoteException;

    int getStatus() throws RemoteException;

    boolean isConnected() throws RemoteException;

    boolean isRunning() throws RemoteException;

    /**
     * Handled as code 11. The boolean result is sent back as 1 or 0.
     */
    boolean placeCall(String account, String peer, String displayName, String headers, String video) throws RemoteException;

    /**
     * Handled as code 1. The stub reads these arguments in exactly this parameter order, with the
     * two booleans sent as ints.
     */
    void registerAccount(String login, String password, String domain, int port, String proxy, String authName, boolean register, boolean keepAlive) throws RemoteException;

    void removeCall(int callId) throws RemoteException;

    void sendInfo(int callId, String info) throws RemoteException;

    void setCallHeld(int callId, boolean held) throws RemoteException;

    void setCallLevels(int callId, int level) throws RemoteException;

    void setCallOnHold(int callId, boolean hold) throws RemoteException;

    void setEnabled(boolean enabled) throws RemoteException;

    void setMicMuted(int callId, boolean muted) throws RemoteException;

    void setSpeaker(boolean on) throws RemoteException;

    void setTransport(String transport, int port, int tlsPort) throws RemoteException;

    void setUserAgent(String userAgent) throws RemoteException;

    void setVideoEnabled(boolean enabled) throws RemoteException;

    void stop() throws RemoteException;

    void hangUp(int callId) throws RemoteException;

    void answerCall(int callId) throws RemoteException;

    void transferCall(int callId, String target, int type) throws RemoteException;
}
