/*
 * A one-method binder interface carries an AidlMsg and an ICallback between processes. Stub is the
 * service-side base class, which turns incoming transactions back into doAction calls. Proxy is
 * the caller side, which writes the same arguments into a Parcel. Both rely on one shared
 * descriptor string, which is decrypted from the download settings by whichever of them is
 * constructed first.
 */
package com.ss.android.downloadlib.am.aidl;

import android.annotation.SuppressLint;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

import com.ss.android.downloadlib.addownload.GlobalInfo;
import com.ss.android.socialbase.appdownloader.util.DecryptUtils;

import org.json.JSONObject;

/**
 * 提供aidl能力
 */
public interface IAidlService extends IInterface {

    void doAction(AidlMsg msg, ICallback callback) throws RemoteException;

    /**
     * 定义服务端交互的实体类功能
     */
    abstract class Stub extends Binder implements IAidlService {

        /**
         * Starts empty and is filled from setting "r" using key "s". The service's
         * enforceInterface checks the token the proxy writes, so both sides must end up with the
         * same value.
         */
        private static String DESCRIPTOR = "";

        public Stub() {
            if (TextUtils.isEmpty(DESCRIPTOR)) {
                JSONObject downloadSettings = GlobalInfo.getDownloadSettings();
                String s = downloadSettings.optString("s");
                DESCRIPTOR = DecryptUtils.decrypt(downloadSettings.optString("r"), s);
            }
            // After attachInterface, queryLocalInterface on this binder returns this object, so
            // callers in the same process get the Stub directly and skip parceling.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * 将服务端的binder对象转换为客户端的Aidl服务接口类型
         */
        public static IAidlService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            // A remote binder, or one registered under another descriptor, is wrapped in a Proxy
            // that parcels every call.
            if (localInterface == null || !(localInterface instanceof IAidlService)) {
                return new Proxy(binder);
            } else {
                return (IAidlService) localInterface;
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        //接收服务端传入的执行方法
        @Override
        @SuppressLint("WrongConstant")
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    // This answers the standard descriptor query sent by the binder framework.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_doAction: {
                    //获取客服端传入参数，
                    data.enforceInterface(DESCRIPTOR);
                    //标识传入参数是否为空
                    AidlMsg msg;
                    // The leading int is the presence flag written by Proxy: 0 means a null
                    // message, and any other value means the AidlMsg fields follow.
                    if ((0 != data.readInt())) {
                        msg = AidlMsg.CREATOR.createFromParcel(data);
                    } else {
                        msg = null;
                    }
                    //调用服务端的实际方法
                    ICallback callback;
                    // The callback binder is read after the message because Proxy writes it in
                    // that order.
                    callback = ICallback.Stub.asInterface(data.readStrongBinder());
                    this.doAction(msg, callback);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes this class does not handle fall back to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * 负责aidl客服端（Client）与服务端（Server）通信的实现类
         */
        public static class Proxy implements IAidlService {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                // The descriptor is loaded here as well, because a client process may never
                // construct a Stub.
                if (TextUtils.isEmpty(DESCRIPTOR)) {
                    JSONObject downloadSettings = GlobalInfo.getDownloadSettings();
                    String s = downloadSettings.optString("s");
                    DESCRIPTOR = DecryptUtils.decrypt(downloadSettings.optString("r"), s);
                }
                mRemote = remote;
            }


            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * 将传入的参数写出到Pacel
             *
             * @param msg
             * @throws RemoteException
             */
            @Override
            public void doAction(AidlMsg msg, ICallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The service checks this token in onTransact with enforceInterface before
                    // reading any argument.
                    data.writeInterfaceToken(DESCRIPTOR);
                    if ((msg != null)) {
                        data.writeInt(1);
                        msg.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    // A null callback is sent as a null binder.
                    data.writeStrongBinder(((callback != null)) ? (callback.asBinder()) : (null));
                    // Flags 0 make this a blocking call, and the reply carries any exception from
                    // the service, which readException rethrows here.
                    mRemote.transact(Stub.TRANSACTION_doAction, data, reply, 0);
                    reply.readException();
                } finally {
                    /**
                     * 回收reply以及data
                     */
                    reply.recycle();
                    // Both parcels are recycled in finally, so they go back to the pool even when
                    // transact or readException throws.
                    data.recycle();
                }

            }

        }

        /**
         * The value 1 equals IBinder.FIRST_CALL_TRANSACTION, and both sides use it to pick
         * doAction.
         */
        static final int TRANSACTION_doAction = 1;

    }
}
