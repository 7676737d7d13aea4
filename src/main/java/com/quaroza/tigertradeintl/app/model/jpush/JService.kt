/*
 * Subclasses JCommonService without adding anything, giving the app its own service class.
 */
package com.quaroza.tigertradeintl.app.model.jpush

import cn.jpush.android.service.JCommonService

class JService : JCommonService()
