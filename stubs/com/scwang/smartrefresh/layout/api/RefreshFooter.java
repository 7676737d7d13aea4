// Stand-in for SmartRefreshLayout 1.1.x: the type of a load-more footer (see ../SmartRefreshLayout.java).
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter {
}
