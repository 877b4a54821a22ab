/*
 * Holds the click tags and event switches for ad downloads. Builder fills them in and the getters
 * read them back; a switch that is never set stays false and a tag that is never set stays null.
 */
package com.ss.android.downloadad.api.download;

import com.ss.android.download.api.download.DownloadEventConfig;

/**
 * Event tags and switches of ad downloads.
 */
public class AdDownloadEventConfig implements DownloadEventConfig {
    private String clickButtonTag;
    private String clickItemTag;
    private boolean enableV3Event;
    private boolean enableClickEvent;

    public String getClickButtonTag() {
        return clickButtonTag;
    }

    public String getClickItemTag() {
        return clickItemTag;
    }

    public boolean isEnableV3Event() {
        return enableV3Event;
    }

    public boolean isEnableClickEvent() {
        return enableClickEvent;
    }

    public static class Builder {
        /**
         * The builder fills this one instance, and build() returns it rather than a copy. Setter
         * calls made on the builder after build() therefore still change the config already handed
         * out.
         */
        private final AdDownloadEventConfig config = new AdDownloadEventConfig();

        public Builder setClickButtonTag(String tag) {
            config.clickButtonTag = tag;
            return this;
        }

        public Builder setClickItemTag(String tag) {
            config.clickItemTag = tag;
            return this;
        }

        public Builder setIsEnableV3Event(boolean enable) {
            config.enableV3Event = enable;
            return this;
        }

        public Builder setIsEnableClickEvent(boolean enable) {
            config.enableClickEvent = enable;
            return this;
        }

        public AdDownloadEventConfig build() {
            return config;
        }
    }
}
