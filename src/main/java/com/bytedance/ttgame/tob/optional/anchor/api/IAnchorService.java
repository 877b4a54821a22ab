/*
 * Public contract for the optional anchor feature, marked as a lifecycle service. Callers
 * initialize it with a context and app key, then read the anchor type, title and icon URL, or pass
 * a JSON event payload and receive the anchor info through a DYAnchorCallBack.
 */
package com.bytedance.ttgame.tob.optional.anchor.api;

import android.content.Context;

import com.bytedance.ttgame.tob.common.host.base.api.service.Public;
import com.bytedance.ttgame.tob.framework.service.annotation.ILifecycleService;
import com.bytedance.ttgame.tob.optional.anchor.api.callback.DYAnchorCallBack;

import org.json.JSONObject;

@Public
public interface IAnchorService extends ILifecycleService {
    // 初始化
    void initAnchor(Context context, String appKey);
    // 获取锚定类型
    int getAnchorType();
    // 获取锚点标题
    String getAnchorTitle();
    // 获取锚点图标url
    String getAnchorIconUrl();
    void getAnchorInfo(JSONObject eventsData, DYAnchorCallBack dyApiCallBack);
}
