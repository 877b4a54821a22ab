package com.bytedance.ttgame.tob.common.host.main.event

import com.bytedance.ttgame.tob.common.host.api.event.IEventReporter

/**
 * The one event reporter that GBCommonSDK.getEventReporter() hands to the game.
 */
object EventReporter : IEventReporter
