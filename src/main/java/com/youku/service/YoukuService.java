/*
 * Keeps a static map from interface class names to service objects, filled once in the static
 * initializer with a login service and an HTTP service. getService(Class) looks up the object by
 * class name and returns null for an unregistered class.
 */
package com.youku.service;

import android.support.annotation.NonNull;

import com.base.network.HttpRequestManager;
import com.base.network.IHttpRequest;
import com.youku.service.login.ILogin;
import com.youku.service.login.LoginManager;

import java.util.HashMap;
import java.util.Map;

public final class YoukuService {
    private static Map<String, Object> services;
    private static boolean lock;

    static {
        services = new HashMap<>();

        //注册登录服务
        services.put(ILogin.class.getName(), LoginManager.getInstance());

        //注册网络服务
        services.put(IHttpRequest.class.getName(), new HttpRequestManager());

        lock = true;
    }

    public static <T> T getService(Class<T> clazz) {
        return (T) services.get(clazz.getName());
    }

    @NonNull
    public static <T> T getService(Class<T> clazz, boolean isNeedNewObject) {
        Object object = null;

        if (!isNeedNewObject) {
            object = getService(clazz);
        } else {
            try {
                // Creates a new object of the registered object's runtime class through its
                // no-argument constructor; on either caught exception the method returns null.
                object = getService(clazz).getClass().newInstance();
            } catch (InstantiationException | IllegalAccessException e) {

            }
        }
        return (T) object;
    }

}
