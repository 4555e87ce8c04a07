// Stand-in for the WeChat SDK: the share request.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;

public final class SendMessageToWX {

    public static class Req extends BaseReq {
        /** Share to one chat. */
        public static final int WXSceneSession = 0;
        /** Share to the friends' timeline. */
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;

        @Override
        public int getType() {
            return ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX;
        }

        @Override
        public String toString() {
            return "SendMessageToWX.Req{transaction=" + transaction + ", scene=" + scene
                    + ", message=" + message + "}";
        }
    }
}
