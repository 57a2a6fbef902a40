// Stand-in for weex (uni-app SDK): thrown when a module cannot be registered.
package com.taobao.weex.common;

public class WXException extends Exception {
    public WXException(String message) {
        super(message);
    }
}
