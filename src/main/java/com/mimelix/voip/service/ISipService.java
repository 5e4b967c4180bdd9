package com.mimelix.voip.service;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Calls may cross processes, so every method can throw RemoteException. The transaction numbers
 * are fixed in SipServiceStub.onTransact, not by the order of these declarations.
 */
public interface ISipService extends IInterface {
    int addAccount(String p0, boolean p1) throws RemoteException;

    int addAccountWithDomain(String p0, boolean p1, String p2) throws RemoteException;

    boolean checkCredentials(String p0, String p1, String p2, String p3) throws RemoteException;

    void declineCall(int p0) throws RemoteException;

    void destroyCall(int p0) throws RemoteException;

    int getAccountId(String accountLogin) throws RemoteException;

    int getAccountStatus(String p0) throws RemoteException;

    String getCallState(int p0) throws RemoteException;

    int getCallInfo(int p0, String p1) throws RemoteException;

    int getCodecPriority(String p0, boolean p1) throws RemoteException;

    int getRegistrationState(String p0, boolean p1) throws RemoteException;

    int getStatus() throws RemoteException;

    boolean isConnected() throws RemoteException;

    boolean isRunning() throws RemoteException;

    boolean placeCall(String p0, String p1, String p2, String p3, String p4) throws RemoteException;

    /**
     * Over Binder both booleans travel as ints, with nonzero meaning true. The stub reads all
     * eight values in this parameter order.
     */
    void registerAccount(String p0, String p1, String p2, int p3, String p4, String p5, boolean p6, boolean p7) throws RemoteException;

    void removeCall(int p0) throws RemoteException;

    void sendInfo(int p0, String p1) throws RemoteException;

    void setCallHeld(int p0, boolean p1) throws RemoteException;

    void setCallLevels(int p0, int p1) throws RemoteException;

    void setCallOnHold(int p0, boolean p1) throws RemoteException;

    void setEnabled(boolean p0) throws RemoteException;

    void setMicMuted(int p0, boolean p1) throws RemoteException;

    void setSpeaker(boolean p0) throws RemoteException;

    void setTransport(String p0, int p1, int p2) throws RemoteException;

    void setUserAgent(String p0) throws RemoteException;

    void setVideoEnabled(boolean p0) throws RemoteException;

    void stop() throws RemoteException;

    void hangUp(int p0) throws RemoteException;

    void answerCall(int p0) throws RemoteException;

    void transferCall(int p0, String p1, int p2) throws RemoteException;
}
