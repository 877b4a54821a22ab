package jaldalix.common.host;

import android.os.Parcel;

/**
 * Interface for handling IPC transactions.
 */
public interface TransactionHandler {

    String EXEC_TRANSACT = "execTransact";
    /**
     * Same value as IBinder.FIRST_CALL_TRANSACTION; lower codes are reserved.
     */
    int FIRST_CALL_TRANSACTION = 1;

    /**
     * Handles a single transaction.
     *
     * @param code - the transaction code
     * @param data - the incoming arguments
     * @param reply - the parcel receiving the result
     */
    void transact(int code, Parcel data, Parcel reply);

}
