/*
 * Kinds of share content, with combined kinds such as TEXT_IMAGE and ALL.
 */
package com.bytedance.ttgame.tob.optional.share.api;

public enum TTShareContentType {
    H5,
    TEXT,
    IMAGE,
    TEXT_IMAGE,
    VIDEO,
    IMAGE_VIDEO,
    FILE,
    MINI_APP,
    AUDIO,
    ALL
}
