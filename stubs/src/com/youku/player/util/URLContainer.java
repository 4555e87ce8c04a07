// Stand-in for the maker's video player SDK: no decoding, the danmaku address on the app's content server.
package com.youku.player.util;

public class URLContainer {

    /**
     * The danmu of video iid for one minute of play time: the content server's danmu list from
     * minute * 60000 ms, which answers the following 60000 ms.
     */
    public static String getHeadLineUrl(String iid, int minute) {
        return com.youku.http.URLContainer.YOUKU_DOMAIN + "/tucao/video/list?pid="
                + com.youku.http.URLContainer.pidDef + "&vid=" + iid + "&tnode=" + (minute * 60000);
    }
}
