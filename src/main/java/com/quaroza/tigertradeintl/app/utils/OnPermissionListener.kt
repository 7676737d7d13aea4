/*
 * Permission request callback. Success and failure must be implemented; reject has an empty
 * default, so implementers override it only when needed.
 */
package com.quaroza.tigertradeintl.app.utils

interface OnPermissionListener {
    /**
     * 权限申请回调
     */
    fun requestPermissionSuccess()

    fun requestPermissionFail()

    /**
     * 当设计可以跳转到设置界面场景的时候需要回调，否则就不回调
     */
    fun requestPermissionReject(){

    }
}
