// Plain stand-in for qiyu customer service (com.qiyukf.unicorn), a service not rebuilt here: result of a request to the service.
package com.qiyukf.unicorn.api;

public interface RequestCallback<T> {
    void onSuccess(T param);

    void onFailed(int code);

    void onException(Throwable exception);
}
