/*
 * Shows the platform's screen-capture consent dialog and passes the user's answer to a client
 * binder, then closes. onCreate starts the dialog once. onActivityResult packs the result into a
 * parcel and sends it as a one-way transaction.
 */
package com.bytedance.ttgame.replay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import jaldalix.optional.screenrecord.RecordClient;
import jaldalix.optional.screenrecord.ScreenRecordLogger;

/**
 * The screen-capture consent page: asks the platform for the user's consent and hands the answer
 * to the recorder's client, a binder passed in the "client_bundle" extra under "client".
 */
public class ScreenRecordHandlerActivity extends Activity {
    private static final int REQUEST_CAPTURE = 1;
    private IBinder client;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read from the launch intent on every create, so a recreated activity gets the same
        // binder back.
        Bundle bundle = getIntent().getBundleExtra("client_bundle");
        client = bundle == null ? null : bundle.getBinder("client");
        // Without a client there is nowhere to send the answer, so the page closes before asking.
        if (client == null) {
            finish();
            return;
        }
        // Recreated (e.g. rotated) while the platform's dialog is up: the request is still pending.
        if (savedInstanceState == null) {
            MediaProjectionManager manager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            startActivityForResult(manager.createScreenCaptureIntent(), REQUEST_CAPTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        // The client must read the parcel in this order: the result code, then 1 or 0 for whether
        // an intent follows, then the intent itself. A result with no data intent goes out as just
        // (resultCode, 0).
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeInt(resultCode);
            parcel.writeInt(data != null ? 1 : 0);
            if (data != null) {
                data.writeToParcel(parcel, 0);
            }
            // One-way: the call returns without waiting for the client, and no reply parcel is
            // passed.
            client.transact(RecordClient.TRANSACTION_CONSENT, parcel, null, IBinder.FLAG_ONEWAY);
        } catch (RemoteException e) {
            ScreenRecordLogger.INSTANCE.logError("consent not delivered", e, null);
        } finally {
            // Recycled on every path, including a failed transaction.
            parcel.recycle();
        }
        // Reached whether or not delivery worked, so the page closes once the consent result
        // arrives.
        finish();
    }
}
