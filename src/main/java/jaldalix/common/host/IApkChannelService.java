/*
 * A hand-written Binder interface with one call. The service side extends Stub and implements
 * fetchSourceDir, and clients wrap the IBinder they receive with asInterface. In the same process
 * asInterface returns the local Stub directly. Across processes it returns a Proxy, which packs
 * the call into a transaction that the remote Stub's onTransact unpacks.
 */
package jaldalix.common.host;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Hands over the installed APK's path from ApkChannelService, across processes.
 */
public interface IApkChannelService extends IInterface {
    String fetchSourceDir() throws RemoteException;

    abstract class Stub extends Binder implements IApkChannelService {
        /**
         * The interface token that the Proxy writes and onTransact enforces; both sides must use
         * the same string.
         */
        private static final String DESCRIPTOR = "jaldalix.common.host.IApkChannelService";
        static final int TRANSACTION_fetchSourceDir = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            // attachInterface makes queryLocalInterface return this object for DESCRIPTOR, which
            // is how asInterface recognises a caller in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IApkChannelService asInterface(IBinder binder) {
            if (binder == null) {
                // A null binder gives null, so callers must check the result before calling
                // fetchSourceDir.
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (localInterface instanceof IApkChannelService) {
                return (IApkChannelService) localInterface;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    // INTERFACE_TRANSACTION asks for the descriptor and is answered without
                    // reading the data parcel.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_fetchSourceDir:
                    // enforceInterface throws SecurityException when the parcel's token differs
                    // from DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    String sourceDir = this.fetchSourceDir();
                    // writeNoException must come before the result, because the Proxy calls
                    // readException before readString.
                    reply.writeNoException();
                    reply.writeString(sourceDir);
                    return true;
            }
            // Unknown codes go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        static class Proxy implements IApkChannelService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public String fetchSourceDir() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_fetchSourceDir, data, reply, 0);
                    // readException rethrows an exception that the remote side wrote into the
                    // reply, instead of reading it as the result string.
                    reply.readException();
                    return reply.readString();
                } finally {
                    // Both parcels go back to the pool even when transact throws RemoteException.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
