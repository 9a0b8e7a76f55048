// Plain stand-in for Umeng push (com.umeng.message), a service not rebuilt here: registration callback.
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String message1, String message2);
}
