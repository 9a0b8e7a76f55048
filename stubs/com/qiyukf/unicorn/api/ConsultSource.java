// Plain stand-in for qiyu customer service (com.qiyukf.unicorn), a service not rebuilt here: where a consultation comes from.
package com.qiyukf.unicorn.api;

public class ConsultSource {
    public String uri;
    public String title;
}
