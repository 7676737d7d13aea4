// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout), not served: the layout as its
// header and listeners receive it (see ../SmartRefreshLayout.java).
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
