package com.dalvadex.sychat.abs;

/**
 * The chat side's name for the app's result callback: onSuccess(T) or onFailure(err, errInfo).
 */
public interface ActionCallbackListener<T> extends com.zenbetec.ihisapp.listener.ActionCallbackListener<T> {
}
