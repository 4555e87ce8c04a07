// Stand-in for the maker's video player SDK: no decoding, the user-info hook the app supplies.
package com.youku.player.apiservice;

public interface IUserInfo {

    boolean isVip();

    boolean isLogin();

    String getUserAgent();

    String getCookie();

    String getUserID();

    String getNumUserID();
}
