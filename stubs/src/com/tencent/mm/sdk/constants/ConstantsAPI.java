// Stand-in for the WeChat SDK: the command types of requests and answers.
package com.tencent.mm.sdk.constants;

public interface ConstantsAPI {
    /** Answers to the app's sign-in and share requests; requests from WeChat. */
    int COMMAND_SENDAUTH = 1;
    int COMMAND_SENDMESSAGE_TO_WX = 2;
    int COMMAND_GETMESSAGE_FROM_WX = 3;
    int COMMAND_SHOWMESSAGE_FROM_WX = 4;
}
