/*
 * Receives, as one boolean, the switch state requested through getScreenRecordSwitch.
 */
package com.bytedance.ttgame.tob.optional.screenrecord.api;

public interface RecordSwitchCallback {

    void getResult(boolean show);
}
