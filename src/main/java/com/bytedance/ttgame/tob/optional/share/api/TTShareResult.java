package com.bytedance.ttgame.tob.optional.share.api;

/**
 * Per the constructor's doc, errorCode takes the small DY_SHARE_* codes (-6 to 0) and subErrorCode
 * takes the 2xxxx codes.
 */
public class TTShareResult {

    public static final int DY_SHARE_CANCEL = -2;

    public static final int DY_SHARE_ERROR_UNKNOWNS = -1;
    /**
     * Success is 0 in errorCode but 20000 (DY_SHARE_ERROR_CODE_SUCCESS) in subErrorCode.
     */
    public static final int DY_SHARE_SUCCESS = 0;
    //解析文件错误
    public static final int DY_SHARE_ERROR_ANALYSIS_FILE_FAIL = -5;
    //没有分享权限
    public static final int DY_SHARE_ERROR_NO_PERMISSION = -4;
    /**发送失败**/
    public static final int DY_SHARE_ERROR_SEND_FAIL = -3;

    public static final int DY_SHARE_UNINSTALL = -6;

    /**
     * The 2xxxx codes are not contiguous (for example 20009, 20014, 20016 and 20018 have no
     * constant), so don't treat them as a range.
     */
    public static final int DY_SHARE_UNINSTALL_ERROR_CODE = 21001;//抖音未安装

    public static final int DY_SHARE_ERROR_CODE_SUCCESS = 20000;//发布成功

    public static final int DY_SHARE_ERROR_CODE_UNKNOWNS = 20001;//未知错误

    /**
     * Different from DY_SHARE_ERROR_CODE_INVALID_PARAMS (20017); the names differ only by the
     * trailing S.
     */
    public static final int DY_SHARE_ERROR_CODE_INVALID_PARAM = 20002;//无效的参数 （content类型不支持)

    public static final int DY_SHARE_ERROR_AUTHORIZE_FAIL = 20003;//授权失败

    public static final int DY_SHARE_ERROR_CODE_CANCEL = 20004;//用户取消授权 （用户进行分享时取消分享）

    public static final int DY_SHARE_ERROR_CODE_ALBUM = 20005;//无有效的相册授权（无效的相册授权 可提示用户打开-设置-隐私-相机-抖音|同时允许抖音使用麦克风)

    public static final int DY_SHARE_ERROR_CODE_NETWORK = 20006;//网络不稳定 （网络不稳定 可提示用户检查网络）

    public static final int DY_SHARE_ERROR_CODE_VIDEOS_UNSUPPORTED = 20007;//视频不支持 （视频不支持 不支持该视频)

    public static final int DY_SHARE_ERROR_CODE_PICTURE_UNSUPPORTED = 20008;//图片不支持 （图片不支持 不支持该图片）

    public static final int DY_SHARE_ERROR_CODE_RESOURCE_ANALYSIS = 20010;//文件解析失败 （文件解析失败 资源可能被占用)

    public static final int DY_SHARE_ERROR_CODE_VIDEOS_SIZE = 20011;//视频大小超出限制 （视频大小超出限制 不支持该视频)

    public static final int DY_SHARE_ERROR_CODE_VIDEOS_FORMAT = 20012;//格式不支持 （格式不支持 不支持该格式)

    public static final int DY_SHARE_ERROR_CODE_CANCEL_PUBLISH = 20013;//用户关闭发布页 （用户关闭发布页 可考虑继续分享流程）

    public static final int DY_SHARE_ERROR_CODE_SAVE_DRAFT = 20015;//保存到草稿箱 （保存为草稿）

    public static final int DY_SHARE_ERROR_CODE_WATCH_LIVING = 20019;//视频解析失败可能是视频资源有误 （视频解析失败可能是视频资源有误、宽高比不符合9：16)

    public static final int DY_SHARE_ERROR_CODE_LIVING = 20020;//直播中不支持分享 （直播中不支持分享 告知用户直播中分享无效）

    public static final int DY_SHARE_ERROR_CODE_PLUGIN_DOWNLOAD = 20021;//插件下载失败 （插件下载失败 可提示用户检测网络权限等信息）

    public static final int DY_SHARE_ERROR_CODE_INVALID_PARAMS = 20017;//传入的参数有误（传入的参数有误 参考开发者文档）

    //22001 抖音渲染进程奔溃 （尝试重启抖音&分享）
    public static final int DY_SHARE_ERROR_CODE_DISPLAY_UNSUPPORTED = 22001;

    //21002 版本不支持 （提示用户更新抖音版本）
    public static final int DY_SHARE_ERROR_CODE_VERSION_UNSUPPORTED = 21002;


    /**
     * Public and mutable; any holder can change them after construction.
     */
    public int errorCode;
    public int subErrorCode;
    public String errorMsg;

    /**
     *
     * @param errorCode
     *      @see TTShareResult#DY_SHARE_SUCCESS
     * @param subErrorCode 错误码
     *      @see  TTShareResult#DY_SHARE_ERROR_CODE_CANCEL_PUBLISH
     * @param errorMsg
     */
    public TTShareResult(int errorCode, int subErrorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.subErrorCode= subErrorCode;
        this.errorMsg = errorMsg;
    }

    @Override
    public String toString() {
        return "TTShareResult{" +
                "errorCode=" + errorCode +
                ", subErrorCode=" + subErrorCode +
                ", errorMsg='" + errorMsg + '\'' +
                '}';
    }
}
