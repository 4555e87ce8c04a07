// Stand-in for the WeChat SDK: a video link to share.
package com.tencent.mm.sdk.modelmsg;

public class WXVideoObject {
    public String videoUrl;
}
