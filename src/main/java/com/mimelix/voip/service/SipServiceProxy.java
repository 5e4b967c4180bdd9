/*
 * Carries each ISipService call to another process. start writes the interface token, the method
 * appends its arguments, and call sends the transaction and recycles the request. call then
 * returns the reply once no exception came back, and the method reads its result from that reply
 * and recycles it. Booleans travel as ints 1 or 0, and boolean results count any nonzero int as
 * true.
 */
package com.mimelix.voip.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * ISipService over a binder of another process: each call is one transaction with the code
 * SipServiceStub.onTransact reads it under, its arguments written in parameter order.
 */
final class SipServiceProxy implements ISipService {
    /**
     * The interface token written at the head of every request, ahead of any argument.
     */
    private static final String DESCRIPTOR = "com.mimelix.voip.service.ISipService";
    /**
     * The binder of the other process. Every transaction goes through it, and asBinder returns it
     * unchanged.
     */
    private final IBinder remote;

    SipServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    /** Sends one transaction; the reply is checked for an exception and left to be read. */
    private Parcel call(int code, Parcel data) throws RemoteException {
        // On success this reply passes to the caller, which must recycle it after reading.
        Parcel reply = Parcel.obtain();
        try {
            // Flags 0 make this a blocking two-way call, so the reply is filled when transact
            // returns.
            remote.transact(code, data, reply, 0);
            // readException throws if the other side wrote an exception into the reply. Callers
            // therefore only read results from a clean reply.
            reply.readException();
        } catch (RemoteException | RuntimeException e) {
            // A failed reply never reaches a caller, so it is recycled here before the exception
            // is rethrown.
            reply.recycle();
            throw e;
        } finally {
            // The request is recycled on every path, so no method may use data after passing it to
            // call.
            data.recycle();
        }
        return reply;
    }

    private static Parcel start() {
        Parcel data = Parcel.obtain();
        // Every request begins here, so the token always comes before the arguments.
        data.writeInterfaceToken(DESCRIPTOR);
        return data;
    }

    @Override
    public void registerAccount(String login, String password, String domain, int port, String proxy, String authName, boolean register, boolean keepAlive) throws RemoteException {
        Parcel data = start();
        data.writeString(login);
        data.writeString(password);
        data.writeString(domain);
        data.writeInt(port);
        data.writeString(proxy);
        data.writeString(authName);
        // The flags go as 1 or 0. The other side must read in this order: three strings, the port,
        // two strings, then register and keepAlive.
        data.writeInt(register ? 1 : 0);
        data.writeInt(keepAlive ? 1 : 0);
        Parcel reply = call(1, data);
        // Nothing is read back. call has already raised any remote exception, so the reply is only
        // recycled.
        reply.recycle();
    }

    @Override
    public void stop() throws RemoteException {
        Parcel data = start();
        Parcel reply = call(2, data);
        reply.recycle();
    }

    @Override
    public int getStatus() throws RemoteException {
        Parcel data = start();
        Parcel reply = call(3, data);
        try {
            // The int is read before the finally recycles the reply, so the return value is kept.
            return reply.readInt();
        } finally {
            reply.recycle();
        }
    }

    @Override
    public int addAccount(String login, boolean isDefault) throws RemoteException {
        Parcel data = start();
        data.writeString(login);
        data.writeInt(isDefault ? 1 : 0);
        // Code 4 takes the login and a flag. addAccountWithDomain, under code 5, adds the domain
        // string after them.
        Parcel reply = call(4, data);
        try {
            return reply.readInt();
        } finally {
            reply.recycle();
        }
    }

    @Override
    public int addAccountWithDomain(String login, boolean isDefault, String domain) throws RemoteException {
        Parcel data = start();
        data.writeString(login);
        data.writeInt(isDefault ? 1 : 0);
        data.writeString(domain);
        Parcel reply = call(5, data);
        try {
            return reply.readInt();
        } finally {
            reply.recycle();
        }
    }

    @Override
    public void hangUp(int callId) throws RemoteException {
        Parcel data = start();
        data.writeInt(callId);
        Parcel reply = call(6, data);
        reply.recycle();
    }

    @Override
    public void setMicMuted(int callId, boolean muted) throws RemoteException {
        Parcel data = start();
        data.writeInt(callId);
        data.writeInt(muted ? 1 : 0);
        Parcel reply = call(7, data);
        reply.recycle();
    }

    @Override
    public String getCallState(int callId) throws RemoteException {
        Parcel data = start();
        data.writeInt(callId);
        Parcel reply = call(8, data);
        try {
            // readString gives null if the other side wrote a null string, so the state can be
            // null.
            return reply.readString();
        } finally {
            reply.recycle();
        }
    }

    @Override
    public void answerCall(int callId) throws RemoteException {
        Parcel data = start();
        data.writeInt(callId);
        Parcel reply = call(9, data);
        reply.recycle();
    }

    @Override
    public boolean checkCredentials(String login, String password, String domain, String proxy) throws RemoteException {
        Parcel data = start();
        data.writeString(login);
        data.writeString(password);
        data.writeString(domain);
        data.writeString(proxy);
        Parcel reply = call(10, data);
        try {
            // Any nonzero int reads as true, so 2 from the other side also means the credentials
            // passed.
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
        }
    }

    @Override
    public boolean placeCall(String account, String peer, String displayName, String headers, String video) throws RemoteException {
        Parcel data = start();
        data.writeString(account);
        data.writeString(peer);
        data.writeString(displayName);
        data.writeString(headers);
        data.writeString(video);
        // All five arguments are strings written in parameter order, account first and video last.
        Parcel reply = call(11, data);
        try {
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
        }
    }

    @Override
    public void transferCall(int callId, String target, int type) throws RemoteException {
        Parcel data = start();
        data.writeInt(callId);
        data.writeString(target);
        data.writeInt(type);
        // The target string sits between the call id and the type int.
        Parcel reply = call(12, data);
        reply.recycle();
    }

    @Override
    public void setCallHeld(int callId, boolean held) throws RemoteException {
        Parcel data = start();
        data.writeInt(callId);
        data.writeInt(held ? 1 : 0);
        // Codes 13 and 14 share the same layout, a call id then a 1 or 0 flag. Only the code tells
        // setCallHeld and setCallOnHold apart.
        Parcel reply = call(13, data);
        reply.recycle();
    }

    @Override
    public void setCallOnHold(int callId, boolean hold) throws RemoteException {
        Parcel data = start();
        data.writeInt(callId);
        data.writeInt(hold ? 1 : 0);
        Parcel reply = call(14, data);
        reply.recycle();
    }

    @Override
    public void declineCall(int callId) throws RemoteException {
        Parcel data = start();
        data.writeInt(callId);
        Parcel reply = call(15, data);
        reply.recycle();
    }

    @Override
    public void removeCall(int callId) throws RemoteException {
        Parcel data = start();
        data.writeInt(callId);
        Parcel reply = call(16, data);
        reply.recycle();
    }

    @Override
    public void sendInfo(int callId, String info) throws RemoteException {
        Parcel data = start();
        data.writeInt(callId);
        data.writeString(info);
        Parcel reply = call(17, data);
        reply.recycle();
    }

    @Override
    public void setCallLevels(int callId, int level) throws RemoteException {
        Parcel data = start();
        data.writeInt(callId);
        data.writeInt(level);
        Parcel reply = call(18, data);
        reply.recycle();
    }

    @Override
    public void setEnabled(boolean enabled) throws RemoteException {
        Parcel data = start();
        data.writeInt(enabled ? 1 : 0);
        // A single 1 or 0 int is the whole argument. setSpeaker, code 21, and setVideoEnabled,
        // code 23, use the same layout.
        Parcel reply = call(19, data);
        reply.recycle();
    }

    @Override
    public boolean isRunning() throws RemoteException {
        Parcel data = start();
        // Only the token is sent, and the answer is one int, nonzero meaning running.
        Parcel reply = call(20, data);
        try {
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
        }
    }

    @Override
    public void setSpeaker(boolean on) throws RemoteException {
        Parcel data = start();
        data.writeInt(on ? 1 : 0);
        Parcel reply = call(21, data);
        reply.recycle();
    }

    @Override
    public boolean isConnected() throws RemoteException {
        Parcel data = start();
        Parcel reply = call(22, data);
        try {
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
        }
    }

    @Override
    public void setVideoEnabled(boolean enabled) throws RemoteException {
        Parcel data = start();
        data.writeInt(enabled ? 1 : 0);
        Parcel reply = call(23, data);
        reply.recycle();
    }

    @Override
    public void destroyCall(int callId) throws RemoteException {
        Parcel data = start();
        data.writeInt(callId);
        Parcel reply = call(24, data);
        reply.recycle();
    }

    @Override
    public void setUserAgent(String userAgent) throws RemoteException {
        Parcel data = start();
        data.writeString(userAgent);
        Parcel reply = call(25, data);
        reply.recycle();
    }

    @Override
    public void setTransport(String transport, int port, int tlsPort) throws RemoteException {
        Parcel data = start();
        data.writeString(transport);
        data.writeInt(port);
        // After the transport string come two ints, port first, then tlsPort.
        data.writeInt(tlsPort);
        Parcel reply = call(26, data);
        reply.recycle();
    }

    @Override
    public int getCallInfo(int callId, String key) throws RemoteException {
        Parcel data = start();
        data.writeInt(callId);
        data.writeString(key);
        Parcel reply = call(27, data);
        try {
            // The key string follows the call id, and the int answer is returned exactly as read.
            return reply.readInt();
        } finally {
            reply.recycle();
        }
    }

    @Override
    public int getRegistrationState(String login, boolean refresh) throws RemoteException {
        Parcel data = start();
        data.writeString(login);
        // refresh goes as 1 or 0 after the login.
        data.writeInt(refresh ? 1 : 0);
        Parcel reply = call(28, data);
        try {
            return reply.readInt();
        } finally {
            reply.recycle();
        }
    }

    @Override
    public int getCodecPriority(String codec, boolean video) throws RemoteException {
        Parcel data = start();
        data.writeString(codec);
        data.writeInt(video ? 1 : 0);
        Parcel reply = call(29, data);
        try {
            return reply.readInt();
        } finally {
            reply.recycle();
        }
    }

    @Override
    public int getAccountStatus(String login) throws RemoteException {
        Parcel data = start();
        data.writeString(login);
        Parcel reply = call(30, data);
        try {
            return reply.readInt();
        } finally {
            reply.recycle();
        }
    }

    @Override
    public int getAccountId(String accountLogin) throws RemoteException {
        Parcel data = start();
        data.writeString(accountLogin);
        // Code 31 is the highest code used here. A new method needs a code the other side handles,
        // with arguments in the order it reads them.
        Parcel reply = call(31, data);
        try {
            return reply.readInt();
        } finally {
            reply.recycle();
        }
    }
}
