package com.youku.service.login;

/**
 * A failed login or registration; the error info is the server's "desc" or the network failure.
 */
public class LoginException extends Exception {

    private String errorInfo;

    public LoginException(String errorInfo) {
        super(errorInfo);
        this.errorInfo = errorInfo;
    }

    public String getErrorInfo() {
        return errorInfo;
    }
}
