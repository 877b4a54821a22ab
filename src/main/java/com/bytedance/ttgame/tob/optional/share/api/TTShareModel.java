/*
 * Holds the content and options of one share request: text, title, hashtags, a single image or
 * image URL, lists of images and videos, a link, the target, state, micro-app info, a publish
 * flag, an event callback and extra JSON. Instances come only from Builder, because the
 * constructor is private. Builder fills one model in place and build hands back that same object.
 * Plain setters stay public, so a built model can still be changed later. The image URL and the
 * thumbnail URL are one stored value.
 */
package com.bytedance.ttgame.tob.optional.share.api;

import android.graphics.Bitmap;

import com.bytedance.ttgame.tob.optional.share.api.callback.TTShareEventCallback;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 分享内容
 */
public class TTShareModel {

    private String mTitle;

    private String mContent;

    private ArrayList<String> mHashTagList;

    /**
     * Backs both the image URL and thumbnail URL accessors, so setImageUrl and setThumbnailUrl
     * overwrite each other and the last call wins.
     */
    private String mImageUrl;

    private Bitmap mImage;

    private ArrayList<String> mImageList;

    private String mLinkUrl;

    private ArrayList<String> mVideoList;
    private ArrayList<String> mImageVideoList;

    private TTShareItemType mShareType;

    private TTShareContentType mShareContentType;

    private String mState;

    private TTDYMicroAppInfo mMicroAppInfo;

    /**
     * Boxed and defaulting to false, but setShareToPublish accepts null, and unboxing a null
     * result of getShareToPublish throws NullPointerException.
     */
    private Boolean shareToPublish = false;

    private TTShareEventCallback mEventCallBack;

    private JSONObject gameExtra;

    /**
     * Private, so callers must go through Builder.
     */
    private TTShareModel() {
    }

    public ArrayList<String> getHashTagList() {
        return mHashTagList;
    }

    public void setHashTagList(ArrayList<String> hashTagList) {
        this.mHashTagList = hashTagList;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    /**
     * Text is kept in mContent, which is why toString prints it under that name.
     */
    public String getText() {
        return mContent;
    }

    public void setText(String text) {
        this.mContent = text;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String image) {
        this.mImageUrl = image;
    }

    public Bitmap getImage() {
        return mImage;
    }

    public void setImage(Bitmap image) {
        this.mImage = image;
    }

    public ArrayList<String> getImageList() {
        return mImageList;
    }

    public void setImageList(ArrayList<String> imageList) {
        this.mImageList = imageList;
    }

    /**
     * Returns the same value as getImageUrl, since both read mImageUrl.
     */
    public String getThumbnailUrl() {
        return mImageUrl;
    }

    /**
     * Replaces any image URL set earlier, because both setters write mImageUrl.
     */
    public void setThumbnailUrl(String thumbnailUrl) {
        this.mImageUrl = thumbnailUrl;
    }

    public ArrayList<String> getVideoList() {
        return mVideoList;
    }

    public void setVideoList(ArrayList<String> videoList) {
        this.mVideoList = videoList;
    }

    public ArrayList<String> getImageVideoList() {
        return mImageVideoList;
    }

    public void setImageVideoList(ArrayList<String> videoImageList) {
        this.mImageVideoList = videoImageList;
    }

    public String getLinkUrl() {
        return mLinkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.mLinkUrl = linkUrl;
    }

    public TTShareItemType getShareType() {
        return mShareType;
    }

    public void setShareType(TTShareItemType shareType) {
        this.mShareType = shareType;
    }

    public TTShareContentType getShareContentType() {
        return mShareContentType;
    }

    public void setShareContentType(TTShareContentType shareContentType) {
        this.mShareContentType = shareContentType;
    }

    public String getState() {
        return mState;
    }

    public void setState(String state) {
        this.mState = state;
    }

    public TTDYMicroAppInfo getMicroAppInfo() {
        return mMicroAppInfo;
    }

    public void setMicroAppInfo(TTDYMicroAppInfo microAppInfo) {
        this.mMicroAppInfo = microAppInfo;
    }

    public Boolean getShareToPublish() {
        return shareToPublish;
    }

    public void setShareToPublish(Boolean shareToPublish) {
        this.shareToPublish = shareToPublish;
    }

    public TTShareEventCallback getEventCallBack() {
        return mEventCallBack;
    }

    public JSONObject getGameExtra() {
        return gameExtra;
    }

    public void setGameExtra(JSONObject gameExtra) {
        this.gameExtra = gameExtra;
    }

    public void setEventCallBack(TTShareEventCallback eventCallBack) {
        this.mEventCallBack = eventCallBack;
    }

    @Override
    public String toString() {
        // Prints only some fields. The image list, the video and image-video lists, and gameExtra
        // are left out, so two models printing the same text can still differ.
        return "TTShareModel{" +
                "mShareType=" + mShareType +
                ", mShareContentType=" + mShareContentType +
                ", mImageUrl='" + mImageUrl + '\'' +
                ", mTitle='" + mTitle + '\'' +
                ", mLinkUrl='" + mLinkUrl + '\'' +
                ", mContent='" + mContent + '\'' +
                ", mImage=" + mImage +
                ", mHashTagList=" + mHashTagList +
                ", mState='" + mState + '\'' +
                ", TTDYMicroAppInfo=" + mMicroAppInfo +
                ", shareToPublish=" + shareToPublish +
                ", mEventCallBack=" + mEventCallBack +
                '}';
    }

    /**
     * Each setter writes straight into one model held by the builder and returns the builder for
     * chaining. The builder has no setter for the thumbnail URL, because setImageUrl fills the
     * same value.
     */
    public static class Builder {

        /**
         * Created once per builder, so every setter call and every build call on this builder act
         * on this single instance.
         */
        private TTShareModel shareModel = new TTShareModel();

        public Builder setTitle(String title) {
            shareModel.mTitle = title;
            return this;
        }

        public Builder setEventCallBack(TTShareEventCallback eventCallBack) {
            shareModel.mEventCallBack = eventCallBack;
            return this;
        }

        /**
         * The JSON object is stored as given, so later edits to it by the caller show up in the
         * model.
         */
        public Builder setGameExtra(JSONObject gameExtra) {
            shareModel.gameExtra = gameExtra;
            return this;
        }

        public Builder setText(String text) {
            shareModel.mContent = text;
            return this;
        }

        public Builder setImageUrl(String image) {
            shareModel.mImageUrl = image;
            return this;
        }

        public Builder setImage(Bitmap image) {
            shareModel.mImage = image;
            return this;
        }

        /**
         * Lists are stored as given rather than copied, so adding to the caller's list after this
         * call also changes the model's list.
         */
        public Builder setImageList(ArrayList<String> imageList) {
            shareModel.mImageList = imageList;
            return this;
        }

        public Builder setVideoList(ArrayList<String> videoList) {
            shareModel.mVideoList = videoList;
            return this;
        }

        public Builder setImageVideoList(ArrayList<String> imageVideoList) {
            shareModel.mImageVideoList = imageVideoList;
            return this;
        }

        public Builder setLinkUrl(String linkUrl) {
            shareModel.mLinkUrl = linkUrl;
            return this;
        }

        public Builder setShareType(TTShareItemType shareType) {
            shareModel.mShareType = shareType;
            return this;
        }

        public Builder setShareContentType(TTShareContentType shareContentType) {
            shareModel.mShareContentType = shareContentType;
            return this;
        }

        public Builder setState(String state) {
            shareModel.mState = state;
            return this;
        }

        public Builder setHashTagList(ArrayList<String> hashTagList) {
            shareModel.mHashTagList = hashTagList;
            return this;
        }

        public Builder setMicroAppInfo(TTDYMicroAppInfo microAppInfo) {
            shareModel.mMicroAppInfo = microAppInfo;
            return this;
        }

        /**
         * Passing null here replaces the false default with null. See getShareToPublish.
         */
        public Builder setShareToPublish(Boolean shareToPublish) {
            shareModel.shareToPublish = shareToPublish;
            return this;
        }

        /**
         * Returns the held instance itself, not a copy. Calling build twice yields the same
         * object, and any builder setter called after build changes the model already returned.
         */
        public TTShareModel build() {
            return shareModel;
        }

    }
}
