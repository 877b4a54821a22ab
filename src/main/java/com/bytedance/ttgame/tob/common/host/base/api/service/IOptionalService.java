/*
 * Interface only; OptionalServiceManager looks for these among the lifecycle services, so an
 * implementation must also be one to be found.
 */
package com.bytedance.ttgame.tob.common.host.base.api.service;

/**
 * An optional module's service: its name and version. A Java interface, since Kotlin reads
 * versionCode as a property.
 */
public interface IOptionalService {
    String getModuleName();

    String getVersionName();

    int getVersionCode();
}
