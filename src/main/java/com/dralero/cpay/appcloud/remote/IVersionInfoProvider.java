/*
 * The Java the aidl tool generates from IVersionInfoProvider.aidl:
 *   interface IVersionInfoProvider { void getLatestVersion(String packageName, IVersionInfoCallback callback); }
 */
package com.dralero.cpay.appcloud.remote;

/**
 * Service side of the version query: a client passes a package name and an IVersionInfoCallback
 * binder. The answer comes back later through that callback, not as a return value.
 */
public interface IVersionInfoProvider extends android.os.IInterface {
    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends android.os.Binder implements com.dralero.cpay.appcloud.remote.IVersionInfoProvider {
        /**
         * Token checked on every incoming getLatestVersion call. It must match the string the
         * client's Proxy writes.
         */
        private static final java.lang.String DESCRIPTOR = "com.dralero.cpay.appcloud.remote.IVersionInfoProvider";

        /** Construct the stub at attach it to the interface. */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.dralero.cpay.appcloud.remote.IVersionInfoProvider interface,
         * generating a proxy if needed.
         */
        public static com.dralero.cpay.appcloud.remote.IVersionInfoProvider asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // Same-process shortcut: the local Stub is returned as is, and a Proxy is built only
            // for a binder from another process.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.dralero.cpay.appcloud.remote.IVersionInfoProvider))) {
                return ((com.dralero.cpay.appcloud.remote.IVersionInfoProvider) iin);
            }
            return new com.dralero.cpay.appcloud.remote.IVersionInfoProvider.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_getLatestVersion: {
                    data.enforceInterface(descriptor);
                    java.lang.String _arg0;
                    // The package name is read first and the callback binder second, matching the
                    // write order in Proxy.getLatestVersion.
                    _arg0 = data.readString();
                    com.dralero.cpay.appcloud.remote.IVersionInfoCallback _arg1;
                    // The callback arrives as a raw binder. asInterface turns it into a callback
                    // Proxy, or the local object when in the same process, or null when the client
                    // sent none.
                    _arg1 = com.dralero.cpay.appcloud.remote.IVersionInfoCallback.Stub.asInterface(data.readStrongBinder());
                    // The reply only carries "no exception"; the version result travels separately
                    // through the callback argument.
                    this.getLatestVersion(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements com.dralero.cpay.appcloud.remote.IVersionInfoProvider {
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
            public void getLatestVersion(java.lang.String packageName, com.dralero.cpay.appcloud.remote.IVersionInfoCallback callback) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    // A null callback is sent as a null binder, which the receiving Stub turns
                    // back into null via asInterface.
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    // Blocking transact: this returns once the remote getLatestVersion returns,
                    // which may be before the callback fires.
                    mRemote.transact(Stub.TRANSACTION_getLatestVersion, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * The single method's code, FIRST_CALL_TRANSACTION.
         */
        static final int TRANSACTION_getLatestVersion = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    }

    public void getLatestVersion(java.lang.String packageName, com.dralero.cpay.appcloud.remote.IVersionInfoCallback callback) throws android.os.RemoteException;
}
