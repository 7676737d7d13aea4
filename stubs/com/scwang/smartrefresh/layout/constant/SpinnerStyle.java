// Stand-in for SmartRefreshLayout 1.1.x: how a header moves; Translate moves it down with the content
// (see ../SmartRefreshLayout.java).
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate
}
