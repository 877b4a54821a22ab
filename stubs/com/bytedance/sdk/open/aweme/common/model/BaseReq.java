// Stand-in for the open platform's (outside sign-in and share service) request base.
package com.bytedance.sdk.open.aweme.common.model;

public class BaseReq {
    /** Class name of the caller's page that the platform answers to. */
    public String callerLocalEntry;
}
