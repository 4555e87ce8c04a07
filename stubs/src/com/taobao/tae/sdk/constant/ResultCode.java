// Stand-in for the Taobao TAE SDK: a result code with its message.
package com.taobao.tae.sdk.constant;

public class ResultCode {
    public int code;
    public String message;

    public ResultCode(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
