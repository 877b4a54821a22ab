package com.bytedance.ttgame.tob.common.host.api.event;

/**
 * Where the game reports its own events (GBCommonSDK.getEventReporter()).
 */
public interface IEventReporter {
}
