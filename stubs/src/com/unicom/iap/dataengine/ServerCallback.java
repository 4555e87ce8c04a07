// Stand-in for the Unicom payment SDK: receives a server answer.
package com.unicom.iap.dataengine;

import java.util.Map;

public interface ServerCallback {
    void serverCallback(boolean isSuccess, String code, String info, Map<String, Object> result);
}
