// Stand-in for ARouter (com.alibaba.android.arouter): a service reached by path or by interface; init once with the Application.
package com.alibaba.android.arouter.facade.template;

import android.content.Context;

public interface IProvider {
    void init(Context context);
}
