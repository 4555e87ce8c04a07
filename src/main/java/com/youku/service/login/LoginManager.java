/*
 * Implements ILogin by sending URLContainer-built requests through the IHttpRequest service and
 * turning each JSON reply into callbacks. login and register share request(), which sends status
 * "success" to a per-call listener and everything else to onFailed. A login success runs
 * saveLogin, which fills preferences and the Youku statics, before onSuccess, so the callback
 * already sees the user as logged in. logout resets both.
 */
package com.youku.service.login;

import com.base.network.HttpIntent;
import com.base.network.IHttpRequest;
import com.youku.headline.Youku;
import com.youku.http.URLContainer;
import com.youku.service.YoukuService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ILogin over IHttpRequest. A successful login is kept in the preferences and in the Youku
 * statics; logout clears both.
 */
public class LoginManager implements ILogin {

    /**
     * Backs getInstance only. Instances built by reflection are separate objects, so they do not
     * share the isAutoLogin flag.
     */
    private static LoginManager instance;

    /**
     * Keeps its last value. After an auto login it must be set back to false, or a later manual
     * login will not store the new account and password.
     */
    private boolean isAutoLogin = false;

    // Public: YoukuService.getService(ILogin.class, true) builds new instances by reflection.
    public LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    @Override
    public void isAutoLogin(boolean isAutoLogin) {
        this.isAutoLogin = isAutoLogin;
    }

    @Override
    public void login(final String userName, final String password, final ICallBack callBack) {
        String url = URLContainer.getHttpsLoginURL(URLContainer.pidDef, userName, password);
        request(url, new ResultListener() {
            @Override
            public void onResult(JSONObject jsonObject) {
                // The user fields sit under "result" in the reply.
                saveLogin(userName, password, jsonObject.optJSONObject("result"));
                callBack.onSuccess();
            }
        }, callBack);
    }

    @Override
    public void register(String mobile, String password, String code, final ICallBack callBack) {
        String url = URLContainer.getHttpsRegistURL(URLContainer.pidDef, mobile, code, password);
        request(url, new ResultListener() {
            @Override
            public void onResult(JSONObject jsonObject) {
                // Registration saves nothing and does not log the user in.
                callBack.onSuccess();
            }
        }, callBack);
    }

    @Override
    public void logout() {
        // Preferences and statics are cleared together, so both read as logged out.
        Youku.savePreference("isLogined", false);
        Youku.savePreference("userid", "");
        Youku.savePreference("loginAccount", "");
        Youku.savePreference("loginPassword", "");
        Youku.savePreference("userIcon", "");
        Youku.isLogined = false;
        Youku.userid = "";
        Youku.userName = "";
        Youku.icon = null;
    }

    private void saveLogin(String userName, String password, JSONObject user) {
        // optString yields an empty string for a key the reply lacks.
        String uid = user.optString("uid");
        String name = user.optString("name");
        String icon = user.optString("icon");
        Youku.savePreference("isLogined", true);
        Youku.savePreference("userid", uid);
        Youku.savePreference("userIcon", icon);
        // An auto login replays the account and password already stored.
        if (!isAutoLogin) {
            Youku.savePreference("loginAccount", userName);
            Youku.savePreference("loginPassword", password);
        }
        Youku.isLogined = true;
        Youku.userid = uid;
        Youku.userName = name;
        Youku.icon = icon;
    }

    private interface ResultListener {
        void onResult(JSONObject jsonObject);
    }

    /**
     * GETs url; a reply with status "success" goes to the listener, anything else to
     * callBack.onFailed with the reply's "desc" or the failure reason. The request's callbacks
     * already run on the main thread.
     */
    private void request(String url, final ResultListener listener, final ICallBack callBack) {
        IHttpRequest httpRequest = YoukuService.getService(IHttpRequest.class, true);
        HttpIntent httpIntent = new HttpIntent(url, false, false);
        httpRequest.request(httpIntent, new IHttpRequest.IHttpRequestCallBack() {
            @Override
            public void onSuccess(IHttpRequest request) {
                JSONObject jsonObject;
                try {
                    // A body that is not JSON fails with the parser's message rather than a server
                    // "desc".
                    jsonObject = new JSONObject(request.getDataString());
                } catch (JSONException e) {
                    callBack.onFailed(new LoginException(e.getMessage()));
                    return;
                }
                // The status must match "success" exactly. A missing status counts as a failure,
                // and its desc may be an empty string.
                if ("success".equals(jsonObject.optString("status"))) {
                    listener.onResult(jsonObject);
                } else {
                    callBack.onFailed(new LoginException(jsonObject.optString("desc")));
                }
            }

            @Override
            public void onFailed(String failReason) {
                // Transport failures pass their reason text straight through.
                callBack.onFailed(new LoginException(failReason));
            }
        });
    }
}
