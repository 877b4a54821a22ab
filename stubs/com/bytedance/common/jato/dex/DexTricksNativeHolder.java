// Stand-in for the dex helpers' native library (libjato), which ships no Java code: with no native
// compiler hooks, the compile options are used as given.
package com.bytedance.common.jato.dex;

public class DexTricksNativeHolder {
    public static String[] getCompileOptions(String[] options) {
        return options;
    }
}
