/*
 * Carries one onCallback(AidlMsg) call across a Binder boundary. On the calling side, Proxy writes
 * the interface token, a presence flag and the message into a Parcel, then sends transaction 1. On
 * the receiving side, Stub.onTransact checks the token, rebuilds the message and passes it to its
 * own onCallback. Both sides use the static DESCRIPTOR, which whichever Stub or Proxy constructor
 * runs first fills in from the download settings.
 */
package com.ss.android.downloadlib.am.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.downloadlib.addownload.GlobalInfo;
import com.ss.android.socialbase.appdownloader.util.DecryptUtils;

import org.json.JSONObject;

import lombok.SneakyThrows;

public interface ICallback extends IInterface {
   abstract class Stub extends Binder implements ICallback {
      private static String DESCRIPTOR = "";
      static final int TRANSACTION_onCallback = 1;
      public static ChangeQuickRedirect changeQuickRedirect;
      public Stub() {
         // The interface descriptor is decrypted lazily from the download settings
         if (TextUtils.isEmpty(DESCRIPTOR)) {
            JSONObject downloadSettings = GlobalInfo.getDownloadSettings();
            String s = downloadSettings.optString("s");
            DESCRIPTOR = DecryptUtils.decrypt(downloadSettings.optString("t"), s);
         }
         attachInterface(this, DESCRIPTOR);
      }

      public static ICallback asInterface(IBinder iBinder) {
         // When the PatchProxy hook returns a result, that result replaces the method's own
         // lookup; onTransact, getInterfaceDescriptor and onCallback open with the same check.
         PatchProxyResult proxy = PatchProxy.proxy (new Object[]{iBinder}, (Object) null, changeQuickRedirect, true, "62a19b8bd4eff2c96227fc7ac6045fbe");
         if (proxy != null) {
            return (ICallback) proxy.result;
         } else if (iBinder == null) {
            return null;
         } else {
            // A binder owned by this process yields the local ICallback directly, so calls skip
            // marshalling; any other binder is wrapped in a Proxy.
            IInterface localInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            return (localInterface == null || !(localInterface instanceof ICallback)) ? new Proxy (iBinder) : (ICallback) localInterface;
         }
      }

      public IBinder asBinder() {
         return this;
      }

      /**
       * SneakyThrows lets checked exceptions from the Parcel and Binder calls propagate without a
       * throws clause.
       */
      @SneakyThrows
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
         Object[] objArr = {new Integer (code), data, reply, new Integer (flags)};
         PatchProxyResult proxy = PatchProxy.proxy (objArr, (Object) this, changeQuickRedirect, false, "f4765cf4584459135e91a2b07f0063f7");
         if (proxy != null) {
            return ((Boolean) proxy.result).booleanValue();
         } else if (code != TRANSACTION_onCallback) {
            if (code != INTERFACE_TRANSACTION) {
               return super.onTransact(code, data, reply, flags);
            }
            reply.writeString(DESCRIPTOR);
            return true;
         } else {
            // Throws SecurityException when the caller's token differs from DESCRIPTOR.
            data.enforceInterface(DESCRIPTOR);
            // The int that Proxy writes before the message marks its presence: 0 means a null
            // message, and any other value means a parcelled AidlMsg follows.
            AidlMsg aidlMsg = data.readInt() != 0 ? AidlMsg.CREATOR.createFromParcel(data) : null;
            onCallback(aidlMsg);
            // Tells the caller's readException that no exception occurred.
            reply.writeNoException();
            return true;
         }
      }

      public static class Proxy implements ICallback {
         public static ChangeQuickRedirect changeQuickRedirect;
         private IBinder mRemote;

         /**
          * Proxy fills DESCRIPTOR the same way Stub does, so a caller that never builds a Stub
          * still writes a token.
          */
         Proxy(IBinder iBinder) {
            if (TextUtils.isEmpty(Stub.DESCRIPTOR)) {
               JSONObject downloadSettings = GlobalInfo.getDownloadSettings();
               String s = downloadSettings.optString("s");
               Stub.DESCRIPTOR = DecryptUtils.decrypt(downloadSettings.optString("t"), s);
            }
            this.mRemote = iBinder;
         }

         public IBinder asBinder() {
            return this.mRemote;
         }

         public String getInterfaceDescriptor() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "1bd003ee854072cb7485da5539be5b13");
            return proxy != null ? (String) proxy.result : Stub.DESCRIPTOR;
         }

         @SneakyThrows
         public void onCallback(AidlMsg aidlMsg) {
            // A non-null hook result skips the transaction entirely.
            if (!(PatchProxy.proxy(new Object[]{aidlMsg}, this, changeQuickRedirect, false, "9bb4980395d142d726c3bca47382c93c") == null)) {
               return;
            }
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(Stub.DESCRIPTOR);
               if (aidlMsg != null) {
                  data.writeInt(1);
                  aidlMsg.writeToParcel(data, 0);
               } else {
                  data.writeInt(0);
               }
               // Flags 0 makes the call wait for the reply.
               this.mRemote.transact(Stub.TRANSACTION_onCallback, data, reply, 0);
               // Rethrows on this side any exception the remote side wrote into the reply.
               reply.readException();
            } finally {
               // Both parcels are recycled even when transact or readException throws.
               reply.recycle();
               data.recycle();
            }
         }
      }
   }

   /**
    * Implemented by Stub subclasses on the receiving side and by Proxy on the calling side.
    */
   void onCallback(AidlMsg aidlMsg);
}
