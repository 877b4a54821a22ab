/*
 * On CODE_OK the second argument carries the anchor info JSON, not an error.
 */
package jaldalix.optional.anchor;

/**
 * Receives the answer of AnchorManager's anchor-info call, with the DYAnchorCallBack codes.
 */
public interface AnchorInfoCallback {
    void onDone(int eventCode, String errorMsg);
}
