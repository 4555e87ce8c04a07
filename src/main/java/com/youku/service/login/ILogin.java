package com.youku.service.login;

/**
 * Account service: phone login, registration with a phone code, and logout.
 */
public interface ILogin {

    /**
     * Called on the main thread.
     */
    interface ICallBack {
        void onSuccess();

        void onFailed(LoginException e);
    }

    void login(String userName, String password, ICallBack callBack);

    void register(String mobile, String password, String code, ICallBack callBack);

    void logout();

    /**
     * True when the next login replays the stored account and password.
     */
    void isAutoLogin(boolean isAutoLogin);
}
