// Stand-in for the applog SDK (event reporting, served by no registry): how much of the common
// params a request carries.
package com.bytedance.applog;

public enum Level {
    L0
}
