/*
 * Exception built from a detail message alone, which it passes unchanged to the IEasyException
 * constructor.
 */
package com.torridex.prj_erke.error;

/**
 * 用户密码错误异常类
 */
public class IEasyCredentialsException extends IEasyException {

    private static final long serialVersionUID = 1L;

    public IEasyCredentialsException(String detailMessage) {
        super(detailMessage);
    }
}
