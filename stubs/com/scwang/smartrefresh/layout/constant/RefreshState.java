// Stand-in for SmartRefreshLayout 1.1.x: the states of a pull (see ../SmartRefreshLayout.java).
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None,
    PullDownToRefresh,
    ReleaseToRefresh,
    Refreshing,
    RefreshFinish
}
