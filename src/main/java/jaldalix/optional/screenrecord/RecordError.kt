/*
 * Each entry carries its UnionReplayCallback constant, so the numbers the game sees change only
 * there; NO_ERROR is reported too, with a successful prepare.
 */
package jaldalix.optional.screenrecord

import com.bytedance.ttgame.tob.optional.screenrecord.api.UnionReplayCallback

/**
 * Why a recording failed; the codes are the ones the game reads from UnionReplayCallback. One
 * recorder reads code as a property, the other calls code().
 */
enum class RecordError(val code: Int) {
    NO_ERROR(UnionReplayCallback.NO_ERROR),
    EXIT_OR_OUT_OF_MEMORY(UnionReplayCallback.EXIT_OR_OUT_OF_MEMORY),
    NOT_PREPARE(UnionReplayCallback.NOT_PREPARE),
    USER_REJECT(UnionReplayCallback.USER_REJECT),
    ALREADY_RECORDING(UnionReplayCallback.ALREADY_RECORDING),
    DEVICE_NOT_SUPPORT(UnionReplayCallback.DEVICE_NOT_SUPPORT),
    DISK_SPACE_NOT_ENOUGH(UnionReplayCallback.DISK_SPACE_NOT_ENOUGH),
    OTHER_ERROR(UnionReplayCallback.OTHER_ERROR);

    /**
     * A property and a function of the same name can coexist here, since the property's getter is
     * getCode.
     */
    fun code(): Int = code
}
