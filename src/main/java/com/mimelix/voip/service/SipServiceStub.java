/*
 * Server side of the ISipService Binder protocol. It registers itself under the interface
 * descriptor, and onTransact turns each numbered transaction into a call on the abstract
 * ISipService methods that a subclass implements. For each call it checks the descriptor token,
 * reads the arguments from the request parcel in parameter order, invokes the method, and writes
 * the no-exception header followed by any result. asInterface is the client entry point: it
 * returns the local object when the binder lives in this process and a SipServiceProxy wrapper
 * otherwise. Booleans cross the boundary as ints, read as nonzero and written as 1 or 0.
 */
package com.mimelix.voip.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class SipServiceStub extends Binder implements ISipService {
    public SipServiceStub() {
        // Registering the descriptor lets queryLocalInterface on this binder return this object,
        // which is how asInterface detects a caller in the same process.
        this.attachInterface(this, "com.mimelix.voip.service.ISipService");
    }

    public static ISipService asInterface(IBinder obj) {
        ISipService service;
        // A null binder gives a null service rather than a proxy.
        if (obj == null) {
            service = null;
        } else {
            // This is non-null only for a local binder that attached an interface under this
            // descriptor; a remote binder gives null.
            IInterface iin = obj.queryLocalInterface("com.mimelix.voip.service.ISipService");
            // The instanceof check sends a local object that was registered under the descriptor
            // but does not implement ISipService down the proxy path.
            if (iin == null || !(iin instanceof ISipService)) {
                service = new SipServiceProxy(obj);
            } else {
                service = ((ISipService)iin);
            }
        }

        return service;
    }

    @Override
    public IBinder asBinder() {
        // The stub is its own binder, so the object handed to clients and the one receiving
        // transactions are the same.
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // These locals are shared across cases. intResult carries every int result and boolResult
        // every boolean, whatever the method.
        boolean boolResult;
        boolean registrationFlag;
        boolean codecFlag;
        int intResult;
        boolean handled = true;
        // Codes 1 to 31 must match what the caller sends for each method; renumbering one side
        // without the other calls the wrong method.
        switch(code) {
            case 1:
                // enforceInterface reads the descriptor token the caller wrote first and throws if
                // it does not match, so the arguments are read only after it.
                data.enforceInterface("com.mimelix.voip.service.ISipService");
                // Java evaluates arguments left to right, so the reads run login, password,
                // domain, port, proxy, authName, then two ints for register and keepAlive. For
                // example, ints 1 and 0 give register true and keepAlive false.
                this.registerAccount(data.readString(), data.readString(), data.readString(), data.readInt(), data.readString(), data.readString(), data.readInt() != 0 ? true : false, data.readInt() != 0 ? true : false);
                // The no-exception header must come before any result because the caller reads it
                // first; void methods write only this header.
                reply.writeNoException();
                break;
            case 2:
                data.enforceInterface("com.mimelix.voip.service.ISipService");
                this.stop();
                reply.writeNoException();
                break;
            case 3:
                data.enforceInterface("com.mimelix.voip.service.ISipService");
                intResult = this.getStatus();
                reply.writeNoException();
                reply.writeInt(intResult);
                break;
            case 4:
                data.enforceInterface("com.mimelix.voip.service.ISipService");
                intResult = this.addAccount(data.readString(), data.readInt() != 0 ? true : false);
                reply.writeNoException();
                reply.writeInt(intResult);
                break;
            case 5:
                data.enforceInterface("com.mimelix.voip.service.ISipService");
                intResult = this.addAccountWithDomain(data.readString(), data.readInt() != 0 ? true : false, data.readString());
                reply.writeNoException();
                reply.writeInt(intResult);
                break;
            case 6:
                data.enforceInterface("com.mimelix.voip.service.ISipService");
                this.hangUp(data.readInt());
                reply.writeNoException();
                break;
            case 7:
                data.enforceInterface("com.mimelix.voip.service.ISipService");
                this.setMicMuted(data.readInt(), data.readInt() != 0 ? true : false);
                reply.writeNoException();
                break;
            case 8:
                data.enforceInterface("com.mimelix.voip.service.ISipService");
                // A null state is written as a null string and read back as null by readString.
                String callState = this.getCallState(data.readInt());
                reply.writeNoException();
                reply.writeString(callState);
                break;
            case 9:
                data.enforceInterface("com.mimelix.voip.service.ISipService");
                this.answerCall(data.readInt());
                reply.writeNoException();
                break;
            case 10:
                data.enforceInterface("com.mimelix.voip.service.ISipService");
                boolean credentialsValid = this.checkCredentials(data.readString(), data.readString(), data.readString(), data.readString());
                reply.writeNoException();
                // Boolean results are written as 1 or 0 because this protocol writes no boolean
                // type directly.
                reply.writeInt(credentialsValid ? 1 : 0);
                break;
            case 11:
                data.enforceInterface("com.mimelix.voip.service.ISipService");
                boolean result = this.placeCall(data.readString(), data.readString(), data.readString(), data.readString(), data.readString());
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                break;
            case 12:
                data.enforceInterface("com.mimelix.voip.service.ISipService");
                // Reads the call id, then the target, then the type as an int, in transferCall's
                // parameter order.
                this.transferCall(data.readInt(), data.readString(), data.readInt());
                reply.writeNoException();
                break;
            case 13:
                data.enforceInterface("com.mimelix.voip.service.ISipService");
                this.setCallHeld(data.readInt(), data.readInt() != 0 ? true : false);
                reply.writeNoException();
                break;
            case 14:
                data.enforceInterface("com.mimelix.voip.service.ISipService");
                this.setCallOnHold(data.readInt(), data.readInt() != 0 ? true : false);
                reply.writeNoException();
                break;
            case 15:
                data.enforceInterface("com.mimelix.voip.service.ISipService");
                this.declineCall(data.readInt());
                reply.writeNoException();
                break;
            case 16:
                data.enforceInterface("com.mimelix.voip.service.ISipService");
                this.removeCall(data.readInt());
                reply.writeNoException();
                break;
            case 17:
                data.enforceInterface("com.mimelix.voip.service.ISipService");
                this.sendInfo(data.readInt(), data.readString());
                reply.writeNoException();
                break;
            case 18:
                data.enforceInterface("com.mimelix.voip.service.ISipService");
                // Both values are ints: the call id first, then the level.
                this.setCallLevels(data.readInt(), data.readInt());
                reply.writeNoException();
                break;
            case 19:
                data.enforceInterface("com.mimelix.voip.service.ISipService");
                this.setEnabled(data.readInt() != 0 ? true : false);
                reply.writeNoException();
                break;
            case 20:
                data.enforceInterface("com.mimelix.voip.service.ISipService");
                boolResult = this.isRunning();
                reply.writeNoException();
                reply.writeInt(boolResult ? 1 : 0);
                break;
            case 21:
                data.enforceInterface("com.mimelix.voip.service.ISipService");
                // Decoded into a local before the call rather than inline, but the rule is the
                // same: any nonzero int means true.
                boolResult = data.readInt() != 0 ? true : false;
                this.setSpeaker(boolResult);
                reply.writeNoException();
                break;
            case 22:
                data.enforceInterface("com.mimelix.voip.service.ISipService");
                boolResult = this.isConnected();
                reply.writeNoException();
                reply.writeInt(boolResult ? 1 : 0);
                break;
            case 23:
                data.enforceInterface("com.mimelix.voip.service.ISipService");
                boolResult = data.readInt() != 0 ? (true) : (false);
                this.setVideoEnabled(boolResult);
                reply.writeNoException();
                break;
            case 24:
                data.enforceInterface("com.mimelix.voip.service.ISipService");
                this.destroyCall(data.readInt());
                reply.writeNoException();
                break;
            case 25:
                data.enforceInterface("com.mimelix.voip.service.ISipService");
                this.setUserAgent(data.readString());
                reply.writeNoException();
                break;
            case 26:
                data.enforceInterface("com.mimelix.voip.service.ISipService");
                // The transport name comes first, then the port and TLS port as two ints in that
                // order.
                this.setTransport(data.readString(), data.readInt(), data.readInt());
                reply.writeNoException();
                break;
            case 27:
                data.enforceInterface("com.mimelix.voip.service.ISipService");
                intResult = this.getCallInfo(data.readInt(), data.readString());
                reply.writeNoException();
                reply.writeInt(intResult);
                break;
            case 28:
                data.enforceInterface("com.mimelix.voip.service.ISipService");
                String account = data.readString();
                // Example: a request carrying the account string and then int 1 calls
                // getRegistrationState with refresh true; int 0 would give false.
                registrationFlag = data.readInt() != 0
                        ? true : false;
                intResult = this.getRegistrationState(account, registrationFlag);
                reply.writeNoException();
                reply.writeInt(intResult);
                break;
            case 29:
                data.enforceInterface("com.mimelix.voip.service.ISipService");
                String codec = data.readString();
                codecFlag = data.readInt() != 0 ? true : false;
                // The video flag follows the codec name, and the priority is returned as a plain
                // int.
                intResult = this.getCodecPriority(codec, codecFlag);
                reply.writeNoException();
                reply.writeInt(intResult);
                break;
            case 30:
                data.enforceInterface("com.mimelix.voip.service.ISipService");
                intResult = this.getAccountStatus(data.readString());
                reply.writeNoException();
                reply.writeInt(intResult);
                break;
            case 31:
                data.enforceInterface("com.mimelix.voip.service.ISipService");
                intResult = this.getAccountId(data.readString());
                reply.writeNoException();
                reply.writeInt(intResult);
                break;
            // Answers the framework's descriptor query without enforceInterface, because no token
            // is sent with it.
            case IBinder.INTERFACE_TRANSACTION:
                reply.writeString("com.mimelix.voip.service.ISipService");
                break;
            default:
                // Other codes go to Binder.onTransact, which handles framework transactions and
                // returns false for codes it does not know.
                handled = super.onTransact(code, data, reply, flags);
                break;
        }

        // True for every numbered case handled above; for other codes it is whatever the
        // superclass returned.
        return handled;
    }
}
