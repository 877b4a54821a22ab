/*
 * Validates a TTShareModel, copies it into a Share.Request and hands that request to the open
 * platform API created for the calling activity, then reports a TTShareResult through the model's
 * callback. share reads the core data switch first, so a switched-off SDK neither validates nor
 * calls back. checkModel runs next and decides whether anything is sent. media flattens the
 * model's path fields into one list in a fixed order. report is the single place where results
 * reach the game. The version getters pass the build config numbers to the optional-service base.
 */
package com.bytedance.ttgame.tob.optional.share.impl;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService;
import com.bytedance.ttgame.tob.common.host.base.api.service.AbsOptionalService;
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.optional.share.api.IShareService;
import com.bytedance.ttgame.tob.optional.share.api.TTShareContentType;
import com.bytedance.ttgame.tob.optional.share.api.TTShareItemType;
import com.bytedance.ttgame.tob.optional.share.api.TTShareModel;
import com.bytedance.ttgame.tob.optional.share.api.TTShareResult;
import com.bytedance.ttgame.tob.packer.share.ShareBuildConfig;

import java.util.ArrayList;
import java.util.List;

import jaldalix.common.host.ServiceManager;

/**
 * Optional module sharing the game's content through the open platform. share returns 0 once the
 * model is handed on, 1 while sharing is switched off and 2 for a model that cannot be shared;
 * the outcome reaches the model's TTShareEventCallback.
 */
public class ShareService extends AbsOptionalService implements IShareService {
    private static final String TAG = "ShareService";

    @Override
    public int share(Activity activity, TTShareModel shareModel) {
        ALogger.i(TAG, "share " + activity + " " + shareModel);
        // 1: not supported, share switch is off
        if (!ServiceManager.getService(ICoreDataService.class).getShareSwitch()) {
            return 1;
        }
        // A non-null reason ends the call before any request is built.
        String invalid = checkModel(shareModel);
        if (invalid != null) {
            // Reported as a send failure with the invalid-params code and the reason text. For
            // example, a TEXT model with an empty text gives "no content for content type TEXT",
            // and share then returns 2.
            report(shareModel, new TTShareResult(TTShareResult.DY_SHARE_ERROR_SEND_FAIL,
                    TTShareResult.DY_SHARE_ERROR_CODE_INVALID_PARAMS, invalid));
            return 2;
        }
        Share.Request request = new Share.Request();
        // checkModel has already rejected a null share type, so the channel lookup always receives
        // one.
        request.channel = TTShareItemType.getChannel(shareModel.getShareType());
        // The enum constant's name, such as TEXT_IMAGE, becomes the request's content type string.
        request.contentType = shareModel.getShareContentType().name();
        request.title = shareModel.getTitle();
        request.text = shareModel.getText();
        request.linkUrl = shareModel.getLinkUrl();
        // Every path field is sent whatever the content type, so a VIDEO model that also carries
        // images sends those as well.
        request.mediaPaths = media(shareModel);
        request.image = shareModel.getImage();
        request.hashTags = shareModel.getHashTagList();
        // Stays null unless the model carries micro-app info; only MINI_APP requires that info.
        request.microAppId = shareModel.getMicroAppInfo() == null ? null : shareModel.getMicroAppInfo().getAppId();
        request.state = shareModel.getState();
        // The outside app answers a share to no page of this SDK, so handing the content on is
        // the outcome this side sees.
        if (DouYinOpenApiFactory.create(activity).share(request)) {
            report(shareModel, new TTShareResult(TTShareResult.DY_SHARE_SUCCESS,
                    TTShareResult.DY_SHARE_ERROR_CODE_SUCCESS, ""));
        } else {
            report(shareModel, new TTShareResult(TTShareResult.DY_SHARE_UNINSTALL,
                    TTShareResult.DY_SHARE_UNINSTALL_ERROR_CODE, "the share app is not installed"));
        }
        return 0;
    }

    /**
     * Why the model cannot be shared, or null: it needs a share type and the content its content
     * type names. FILE, AUDIO and ALL have no content field in the model, so they cannot be shared.
     */
    private static String checkModel(TTShareModel model) {
        if (model.getShareType() == null) {
            return "no share type";
        }
        TTShareContentType type = model.getShareContentType();
        if (type == null) {
            return "no share content type";
        }
        // An image URL, an image object or a non-empty image list each counts as image content for
        // IMAGE and TEXT_IMAGE.
        boolean hasImage = !TextUtils.isEmpty(model.getImageUrl()) || model.getImage() != null
                || !isEmpty(model.getImageList());
        boolean ok;
        switch (type) {
            case H5:
                ok = !TextUtils.isEmpty(model.getLinkUrl());
                break;
            case TEXT:
                ok = !TextUtils.isEmpty(model.getText());
                break;
            case IMAGE:
                ok = hasImage;
                break;
            case TEXT_IMAGE:
                ok = hasImage && !TextUtils.isEmpty(model.getText());
                break;
            case VIDEO:
                ok = !isEmpty(model.getVideoList());
                break;
            case IMAGE_VIDEO:
                ok = !isEmpty(model.getImageVideoList());
                break;
            case MINI_APP:
                ok = model.getMicroAppInfo() != null && !TextUtils.isEmpty(model.getMicroAppInfo().getAppId());
                break;
            // Any content type without a case lands here, so a constant added to
            // TTShareContentType is rejected until checkModel gets a case for it.
            default:
                return "content type " + type + " cannot be shared";
        }
        return ok ? null : "no content for content type " + type;
    }

    /** The model's media paths, in the order images, videos, mixed. */
    private static ArrayList<String> media(TTShareModel model) {
        ArrayList<String> paths = new ArrayList<>();
        // The single image URL goes first, before the lists. For example, imageUrl "a" with
        // videoList ["v"] gives ["a", "v"].
        if (!TextUtils.isEmpty(model.getImageUrl())) {
            paths.add(model.getImageUrl());
        }
        for (List<String> list : new List[]{model.getImageList(), model.getVideoList(), model.getImageVideoList()}) {
            // Null lists are skipped, so a model with no media yields an empty list, never null.
            if (list != null) {
                paths.addAll(list);
            }
        }
        return paths;
    }

    /**
     * A null list and an empty list count the same, so a model may leave any list unset.
     */
    private static boolean isEmpty(List<String> list) {
        return list == null || list.isEmpty();
    }

    private static void report(TTShareModel model, TTShareResult result) {
        ALogger.i(TAG, "share result " + result);
        // Without a callback the result is still logged, but the game hears nothing.
        if (model.getEventCallBack() != null) {
            model.getEventCallBack().onShareResult(result);
        }
    }

    @Override
    public String getVersionName() {
        return ShareBuildConfig.VERSION_NAME;
    }

    @Override
    public int getVersionCode() {
        return ShareBuildConfig.VERSION_CODE;
    }

    @Override
    public int getMinHostVersionCode() {
        // Same number as getVersionCode, as in the other optional modules.
        return ShareBuildConfig.VERSION_CODE;
    }
}
