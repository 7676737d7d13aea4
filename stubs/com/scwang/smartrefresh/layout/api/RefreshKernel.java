// Stand-in for SmartRefreshLayout 1.1.x: the layout as its header is first handed it (see ../SmartRefreshLayout.java).
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
}
