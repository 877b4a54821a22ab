/*
 * Interface only, handed out by the service framework as an IService. Ids come back as strings,
 * and the user id is set either as a long or as a unique string. Common params come in two forms:
 * addCommonParams takes and returns a URL string, and putCommonParams works on a map.
 */
package com.bytedance.ttgame.tob.common.host.base.api.applog;

import com.bytedance.ttgame.tob.framework.service.annotation.IService;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's applog: device and install ids, common params, events, header info and user ids.
 */
public interface IAppLogService extends IService {
    String addCommonParams(String url, boolean isApi);

    String getAid();

    String getClientUdid();

    String getDid();

    String getIid();

    String getSsid();

    String getUdid();

    String getUserID();

    void onEventRegister(String method, boolean isSuccess);

    void onEventV3(String name, JSONObject params);

    void putCommonParams(Map<String, String> params, boolean isApi);

    void setHeaderInfo(HashMap<String, Object> map);

    void setUserID(long id);

    void setUserUniqueID(String id);
}
