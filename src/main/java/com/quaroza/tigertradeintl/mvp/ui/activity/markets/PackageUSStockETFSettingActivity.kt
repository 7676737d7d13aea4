/*
 * Lets the user choose whether leveraged ETFs are included, stored as a boolean under a fixed key
 * through DBUtil.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.markets

import android.os.Bundle
import android.widget.ImageView

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.base.IPresenter
import com.quaroza.tigertradeintl.widget.base.BaseSwitchView

/**
 * 行情-美股-二级-热门美股ETF完整列表-更多设置页面
 */
class PackageUSStockETFSettingActivity : BaseInjectActivity<IPresenter>() {

  override fun initVariables() {

  }

  override fun initViews(savedInstanceState: Bundle?) {
    setContentView(R.layout.activity_package_us_stock_etf_setting)

    initUI()
  }

  private fun initUI() {
    findViewById<ImageView>(R.id.iv_package_us_stock_etf_setting_back).setOnClickListener {  // 返回
      finish()
    }
    // The switch starts from the stored value, or false when nothing has been saved yet.
    findViewById<BaseSwitchView>(R.id.switch_view_package_us_stock_etf_setting).initState(DBUtil.getBoolean("US_PACKAGE_STOCK_ETF_CONTAINS_LEVERAGED_ETF", false))
    findViewById<BaseSwitchView>(R.id.switch_view_package_us_stock_etf_setting).setOnSwitchStateChangeListener {
      // Each toggle is written at once; there is no separate save step.
      DBUtil.put("US_PACKAGE_STOCK_ETF_CONTAINS_LEVERAGED_ETF", it)
    }

  }

}
