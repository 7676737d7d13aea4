/*
 * Fills a share card from one position and then saves that card as a PNG image and opens the
 * picture-share screen with it. newInstance stores the Holding and a paper-account flag in the
 * arguments, and initUI reads them back to set direction, P&L image, percent change, latest price,
 * name, symbol and cost. It also shows a paper or contest tag when the flag is set. The screenshot
 * is put off to an idle handler, so it runs only after the main queue has no pending messages and
 * the filled views have had a chance to draw.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.tool

import android.os.Bundle
import android.os.Looper
import android.view.View
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.PaperAccountModel
import com.quaroza.tigertradeintl.app.model.share.ShareModel
import com.quaroza.tigertradeintl.app.utils.getMarketColor
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.pixelshot.PixelShot
import com.quaroza.tigertradeintl.app.utils.singleton.GsonHelper
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.http.data.response.Holding
import com.quaroza.tigertradeintl.mvp.base.BaseInjectFragment
import com.quaroza.tigertradeintl.mvp.base.IPresenter
import com.quaroza.tigertradeintl.mvp.ui.openPicShareActivity
import kotlinx.android.synthetic.main.fragment_holding_share.*

class HoldingShareFragment : BaseInjectFragment<IPresenter>() {

  companion object {
    /**
     * The keys "holding" and "isPaper" must match the ones initUI reads; isPaper defaults to
     * false.
     */
    fun newInstance(holding: Holding, isPaper: Boolean = false): HoldingShareFragment {
      val args = Bundle()
      args.putParcelable("holding", holding)
      args.putBoolean("isPaper", isPaper)
      val fragment = HoldingShareFragment()
      fragment.arguments = args
      return fragment
    }
  }

  override fun getLayoutResId(): Int {
    return R.layout.fragment_holding_share
  }

  override fun initUI() {

    arguments?.let {
      it.getParcelable<Holding>("holding")?.let {
        // A zero position counts as long, because the test is >= 0.
        if (it.positionInteger >= 0) {
          tv_holding_share_direction.text = getString(R.string.trade_long)
        } else {
          tv_holding_share_direction.text = getString(R.string.trade_short)
        }
        val unrealPnlRate = it.unrealPnlRate
        // Rate buckets, for example: -0.4 picks share1, -0.1 picks share2, exactly 0.05 picks
        // share3, 0.2 picks share4. A NaN rate matches no branch, so the image keeps its layout
        // default.
        when {
          unrealPnlRate <= -0.3 -> iv_holding_share.setImageResource(R.mipmap.ic_trade_pnl_share1)
          unrealPnlRate <= -0.05 -> iv_holding_share.setImageResource(R.mipmap.ic_trade_pnl_share2)
          unrealPnlRate <= 0.05 -> iv_holding_share.setImageResource(R.mipmap.ic_trade_pnl_share3)
          unrealPnlRate <= 0.3 -> iv_holding_share.setImageResource(R.mipmap.ic_trade_pnl_share4)
          unrealPnlRate > 0.3 -> iv_holding_share.setImageResource(R.mipmap.ic_trade_pnl_share5)
        }
        tv_holding_share_change_ratio.text = NumberUtil.doubleToSignedPercentText(unrealPnlRate)
        // The colour follows the sign of the absolute unrealPnl, not the rate shown next to it.
        tv_holding_share_change_ratio.setTextColor(it.unrealPnl.getMarketColor())

        tv_holding_share_last.text = it.latestPriceText
        // For options, the name and symbol slots show strike/right and expiry instead.
        if (it.isOption) {
          tv_holding_share_name.text = it.symbolStrikeRight
          tv_holding_share_symbol.text = it.expiryDate
        } else {
          tv_holding_share_name.text = it.nameCN
          tv_holding_share_symbol.text = it.showSymbol
        }
        tv_holding_share_cost.text = it.averageCostPerShareText
      }
    }

    // The tag view keeps its layout visibility unless isPaper is true; contest mode picks a
    // different tag image.
    arguments?.let {
      val isPaper = it.getBoolean("isPaper")
      if (isPaper) {
        iv_holding_share_tag.visibility = View.VISIBLE
        if (PaperAccountModel.isContestMode) {
          iv_holding_share_tag.setImageResource(R.mipmap.ic_contest_share_tag)
        } else {
          iv_holding_share_tag.setImageResource(R.mipmap.ic_paper_share_tag)
        }
      }
    }

    // Returning false removes the handler after its first run, so each initUI makes only one
    // capture.
    Looper.myQueue().addIdleHandler {
      shareBitmap()
      false
    }
  }

  private fun shareBitmap() {
    // Captures the container view with 6dp rounded corners into the shared picture path; a failed
    // capture does nothing.
    PixelShot.of(sv_holding_share_container)
        .setFilename(ShareModel.getSharePicFileName())
        .setPath(ShareModel.getSharePicPath())
        .setRoundCornerRadius(dp2px(6f).toFloat())
        .setResultListener(object : PixelShot.PixelShotListener {
          override fun onPixelShotSuccess(path: String) {
            // The share screen receives the file path as a one-element JSON array; if toJson
            // yields null, nothing opens.
            GsonHelper.toJson(arrayListOf(path))?.let {
              openPicShareActivity(context, it)
            }
          }

          override fun onPixelShotFailed() {

          }
        })
        .toPNG()
        .save()
  }
}
