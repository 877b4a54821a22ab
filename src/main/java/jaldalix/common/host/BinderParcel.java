/*
 * Wraps one IBinder so it can travel inside a Parcel. writeToParcel stores it as a strong binder,
 * and CREATOR rebuilds an instance through the package-private Parcel constructor, so the write
 * and the read must stay in step.
 */
package jaldalix.common.host;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable wrapper that carries an IBinder across processes.
 */
public class BinderParcel implements Parcelable {

    private final IBinder binder;

    public BinderParcel(IBinder binder) {
        this.binder = binder;
    }

    public IBinder getBinder() {
        return binder;
    }

    /*
     * Everything else below here is boilerplate to make this Parcelable.
     */

    /**
     * {@inheritDoc}
     */
    @Override
    public int describeContents() {
        // 0 means the contents are marked as holding no file descriptors.
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeStrongBinder(binder);
    }

    BinderParcel(Parcel parcel) {
        // Mirrors writeToParcel: the single strong binder written there is the only value read
        // back.
        this.binder = parcel.readStrongBinder();
    }

    public static final Parcelable.Creator<BinderParcel> CREATOR = new Parcelable.Creator<BinderParcel>() {

        /**
         * {@inheritDoc}
         */
        @Override
        public BinderParcel createFromParcel(Parcel parcel) {
            return new BinderParcel(parcel);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public BinderParcel[] newArray(int size) {
            return new BinderParcel[size];
        }
    };

}
