/*
 * Generic callback with a typed success path and a failure path carrying two strings.
 */
package com.zenbetec.ihisapp.listener;

public interface ActionCallbackListener<T> {

    // 回调函数，成功时将返回的数据结果进行处理
    void onSuccess(T response);

    // 回调函数，失败时将错误原因进行处理
    void onFailure(String err, String errInfo);

}
