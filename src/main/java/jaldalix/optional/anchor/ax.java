package jaldalix.optional.anchor;

/**
 * Receives the answer of ay's anchor-info call, with the DYAnchorCallBack codes.
 */
public interface ax {
    void onDone(int eventCode, String errorMsg);
}
