// Stand-in for SmartRefreshLayout 1.0 (com.scwang.smartrefresh.layout): the layout type its listeners receive.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
