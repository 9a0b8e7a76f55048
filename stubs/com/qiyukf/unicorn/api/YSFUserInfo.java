// Plain stand-in for qiyu customer service (com.qiyukf.unicorn), a service not rebuilt here: the signed-in user handed to the service.
package com.qiyukf.unicorn.api;

public class YSFUserInfo {
    public String userId;
    public String data;
}
