// Stand-in for the plugin framework's class loader, which it puts above the app's class loader to
// find plugin classes: here it only delegates to the system class loader.
package com.bytedance.mira.hook.delegate;

public class MiraClassLoader extends ClassLoader {
}
