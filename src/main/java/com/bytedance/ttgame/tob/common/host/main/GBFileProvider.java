/*
 * Adds no behavior to the support library's FileProvider; it only supplies a separate subclass.
 */
package com.bytedance.ttgame.tob.common.host.main;

import android.support.v4.content.FileProvider;

public class GBFileProvider extends FileProvider {
}
