/*
 * Aliases only, so no wrapper types and no conversion exist at runtime, and a value typed with one
 * name is accepted wherever the other is expected. UnionVideoInfo and ScreenRecordLogger each have
 * two names here, both usable interchangeably.
 */
package jaldalix.optional.screenrecord

import com.bytedance.ttgame.tob.optional.screenrecord.api.UnionReplayCallback
import com.bytedance.ttgame.tob.optional.screenrecord.api.UnionReplayResult
import com.bytedance.ttgame.tob.optional.screenrecord.api.UnionVideoInfo
import com.bytedance.ttgame.tob.optional.screenrecord.api.model.UnionAudioEngineType
import com.bytedance.ttgame.tob.optional.screenrecord.api.model.UnionQuality

// The recorders were written against their own names for the public API's types; these join each
// name onto the one type it stands for, so the game's callback and result pass straight through.
typealias RecordResult = UnionReplayResult
typealias RecordCallback = UnionReplayCallback
typealias TimeRange = UnionVideoInfo
typealias RecordTimeRange = UnionVideoInfo
typealias VideoQuality = UnionQuality
typealias AudioMode = UnionAudioEngineType
typealias ScreenRecordLog = ScreenRecordLogger
typealias RecordLogger = ScreenRecordLogger
