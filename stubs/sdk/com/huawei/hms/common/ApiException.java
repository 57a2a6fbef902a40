// Stand-in for Huawei HMS push: the error a failed HMS call throws.
package com.huawei.hms.common;

public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }
}
