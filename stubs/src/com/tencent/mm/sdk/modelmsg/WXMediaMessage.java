// Stand-in for the WeChat SDK: the message shared, with its video link.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
    public String title;
    public String description;
    public byte[] thumbData;
    /**
     * Only a video fits here; the WeChat SDK types this field as the IMediaObject interface.
     */
    public WXVideoObject mediaObject;

    public WXMediaMessage(WXVideoObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    @Override
    public String toString() {
        return "WXMediaMessage{title=" + title + ", description=" + description + ", videoUrl="
                + (mediaObject == null ? null : mediaObject.videoUrl) + ", thumbData="
                + (thumbData == null ? 0 : thumbData.length) + " bytes}";
    }
}
