/*
 * The Java the aidl tool generates from IVersionInfoCallback.aidl:
 *   interface IVersionInfoCallback { void onSuccess(in VersionInfo versionInfo); void onError(int errorCode, String errorMessage); }
 */
package com.dralero.cpay.appcloud.remote;

/**
 * Callback through which the remote side reports a version lookup: exactly one of onSuccess with a
 * VersionInfo, or onError with a numeric code and a message, is expected per request. Methods may
 * be invoked on a binder thread, not the main thread.
 */
public interface IVersionInfoCallback extends android.os.IInterface {
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements com.dralero.cpay.appcloud.remote.IVersionInfoCallback {
        /**
         * Interface token that Proxy writes first into every request parcel and that onTransact
         * checks with enforceInterface. Both processes must use the same string, or the call is
         * rejected before any argument is read.
         */
        private static final java.lang.String DESCRIPTOR = "com.dralero.cpay.appcloud.remote.IVersionInfoCallback";

        /** Construct the stub at attach it to the interface. */
        public Stub() {
            // Registering this object under DESCRIPTOR is what lets queryLocalInterface in
            // asInterface find it when caller and callee share a process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.dralero.cpay.appcloud.remote.IVersionInfoCallback interface,
         * generating a proxy if needed.
         */
        public static com.dralero.cpay.appcloud.remote.IVersionInfoCallback asInterface(android.os.IBinder obj) {
            // A null binder maps to a null callback, so a receiver of asInterface must be ready
            // for null.
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // In the same process queryLocalInterface returns this Stub itself, so calls go
            // straight to the Java methods with no parceling. Otherwise a Proxy wraps the binder
            // and each call becomes a transact.
            if (((iin != null) && (iin instanceof com.dralero.cpay.appcloud.remote.IVersionInfoCallback))) {
                return ((com.dralero.cpay.appcloud.remote.IVersionInfoCallback) iin);
            }
            return new com.dralero.cpay.appcloud.remote.IVersionInfoCallback.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            switch (code) {
                // Answers the framework's interface query with the descriptor string, without
                // calling any method.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_onSuccess: {
                    data.enforceInterface(descriptor);
                    com.dralero.cpay.appcloud.remote.VersionInfo _arg0;
                    // The leading int is the presence flag Proxy.onSuccess writes: 0 means null.
                    // Any other value means a VersionInfo follows in the field order of its
                    // writeToParcel.
                    if ((0 != data.readInt())) {
                        _arg0 = com.dralero.cpay.appcloud.remote.VersionInfo.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onSuccess(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onError: {
                    data.enforceInterface(descriptor);
                    int _arg0;
                    // Arguments are read in the order Proxy.onError writes them, the int code
                    // first and then the message string; swapping either side misreads both.
                    _arg0 = data.readInt();
                    java.lang.String _arg1;
                    _arg1 = data.readString();
                    this.onError(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Codes not handled here fall through to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Client-side implementation: each method packs its arguments into a Parcel and sends them
         * through mRemote under the matching transaction code.
         */
        private static class Proxy implements com.dralero.cpay.appcloud.remote.IVersionInfoCallback {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onSuccess(com.dralero.cpay.appcloud.remote.VersionInfo versionInfo) throws android.os.RemoteException {
                // Parcels come from a shared pool; the finally block returns both even when
                // transact or readException throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((versionInfo != null)) {
                        _data.writeInt(1);
                        versionInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flags 0 make this a blocking call that waits until the remote onTransact
                    // returns. readException then rethrows here any exception that side recorded
                    // in the reply.
                    mRemote.transact(Stub.TRANSACTION_onSuccess, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onError(int errorCode, java.lang.String errorMessage) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(errorCode);
                    _data.writeString(errorMessage);
                    mRemote.transact(Stub.TRANSACTION_onError, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Stub and Proxy both switch on these codes, so both processes must agree on the
         * numbering: onSuccess is FIRST_CALL_TRANSACTION and onError is the next one.
         */
        static final int TRANSACTION_onSuccess = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onError = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    }

    public void onSuccess(com.dralero.cpay.appcloud.remote.VersionInfo versionInfo) throws android.os.RemoteException;

    public void onError(int errorCode, java.lang.String errorMessage) throws android.os.RemoteException;
}
