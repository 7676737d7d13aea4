/*
 * Models a virtual trading account, optionally tied to a contest through userActivity, that can be
 * passed as a Parcelable. writeToParcel and Creator.createFromParcel must keep the same field
 * order. Each contest check reads System.currentTimeMillis once and compares it with the
 * activity's start and end, which default to 0 without an activity, so such an account reads as
 * ended.
 */
package com.quaroza.tigertradeintl.http.data.response

import android.os.Parcel
import android.os.Parcelable

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.LanguageUtil
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil

data class VirtualUserAccount(
        val resettable: Boolean,
        val description: String,
        val template_id: Long,
        val name: String,
        val account_id: Long,
        val reset_timestamp: Long,
        val trade_permission: List<String>,
        val start_time: Long,
        val expiry_time: Long,
        val expired: Boolean,
        val rank_url: String?,
        val myself_url: String?,
        var userActivity: UserActivity?
) : Parcelable {
    override fun describeContents() = 0

    /**
     * Fields go out in constructor order, with booleans as 1 or 0; createFromParcel reads them
     * back in this order, so changing one side alone shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (resettable) 1 else 0)
        parcel.writeString(description)
        parcel.writeLong(template_id)
        parcel.writeString(name)
        parcel.writeLong(account_id)
        parcel.writeLong(reset_timestamp)
        parcel.writeStringList(trade_permission)
        parcel.writeLong(start_time)
        parcel.writeLong(expiry_time)
        parcel.writeInt(if (expired) 1 else 0)
        parcel.writeString(rank_url)
        parcel.writeString(myself_url)
        // A 1/0 marker tells the reader whether a UserActivity payload follows; nothing more is
        // written when it is null.
        if (userActivity != null) {
            parcel.writeInt(1)
            userActivity!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    class Creator : Parcelable.Creator<VirtualUserAccount> {
        override fun createFromParcel(parcel: Parcel): VirtualUserAccount {
            val resettable = parcel.readInt() != 0
            val description = parcel.readString()
            val template_id = parcel.readLong()
            val name = parcel.readString()
            val account_id = parcel.readLong()
            val reset_timestamp = parcel.readLong()
            val trade_permission = parcel.createStringArrayList()
            val start_time = parcel.readLong()
            val expiry_time = parcel.readLong()
            val expired = parcel.readInt() != 0
            val rank_url = parcel.readString()
            val myself_url = parcel.readString()
            // The final int is the presence marker from writeToParcel; only when it is non-zero
            // does UserActivity.CREATOR read the following data.
            return VirtualUserAccount(resettable, description, template_id,
                                         name, account_id, reset_timestamp,
                                         trade_permission, start_time, expiry_time,
                                         expired, rank_url, myself_url,
                                         if (parcel.readInt() != 0)
                                             UserActivity.CREATOR.createFromParcel(parcel)
                                         else null)
        }

        override fun newArray(size: Int): Array<VirtualUserAccount?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VirtualUserAccount> = Creator()
    }

    val accountId get() = account_id.toString()
    val accountName get() = name

    val isDefaultPaperAccount get() = template_id == 10000L

    /**
     * Without a userActivity the name falls back to the account name and both times are 0, which
     * makes the contest checks below treat the contest as over.
     */
    val activityName get() = userActivity?.name ?: name
    val activityStartTime get() = userActivity?.start ?: 0L
    val activityEndTime get() = userActivity?.end ?: 0L

    /**
     * Both bounds are inclusive, so trading holds at the exact start and end millisecond.
     */
    fun isContestTrading(): Boolean {
        val now = System.currentTimeMillis()
        val startTime = activityStartTime
        val endTime = activityEndTime
        return startTime <= now && endTime >= now
    }

    /**
     * True only while the start is ahead and under 86,400,000 ms away; at the start instant it is
     * already false.
     */
    fun beforeContestOneDay(): Boolean {
        val now = System.currentTimeMillis()
        val startTime = activityStartTime
        return (now < startTime) && (startTime - now) < (1000L * 60 * 60 * 24)
    }

    /**
     * 比赛的状态显示(contest)
     * @return 开始前：一天内显示倒计时(HH:mm:ss)，一天外显示开始日期("MMM dd")；
     *          比赛进行中显示交易中；比赛结束显示已结束
     */
    fun getContestStatus(): String {
        // Pads to two digits: 7 becomes "07", while 12 stays "12".
        val lesson10: (Long) -> String = {
            if (it >= 10) "$it"
            else "0$it"
        }

        val now = System.currentTimeMillis()
        val startTime = activityStartTime
        val endTime = activityEndTime
        return when {
            now < startTime -> {
                // diff is positive here because now < startTime, so the first case covers under a
                // day and anything longer falls to the date branch.
                when (val diff = startTime - now) {
                    in 0L until (1000L * 60 * 60 * 24) -> {
                        // Example: diff 3,723,000 ms gives h 1, remainder 123,000, m 2, remainder
                        // 3,000, s 3, shown as "01:02:03".
                        val h = diff / (1000L * 60 * 60)
                        val hm = diff % (1000L * 60 * 60)
                        val m = hm / (1000L * 60)
                        val ms = hm % (1000L * 60)
                        val s = ms / 1000L
                        val fformat = "${lesson10(h)}:${lesson10(m)}:${lesson10(s)}"
                        // Non-Chinese text joins label, name, phrase and countdown with spaces;
                        // the Chinese resource is a format pattern taking activityName, followed
                        // by the countdown.
                        if (LanguageUtil.getIsNonChinese())
                            getCompatString(R.string.me_contest) +
                                    " $activityName " +
                                    getCompatString(R.string.me_contest_starts_in) +
                                    " $fformat"
                        else
                            "${String.format(getCompatString(R.string.me_contest_starts_in), activityName)}$fformat"
                    }
                    else -> {
                        val fformat = TimeUtil.toString(startTime, "MMM dd")
                        if (LanguageUtil.getIsNonChinese())
                            getCompatString(R.string.me_contest) +
                                    " $activityName " +
                                    getCompatString(R.string.me_contest_starts_on) +
                                    " $fformat"
                        else
                            "$activityName${String.format(getCompatString(R.string.me_contest_starts_on), fformat)}"
                    }
                }
            }
            now in startTime..endTime -> {
                if (LanguageUtil.getIsNonChinese())
                    getCompatString(R.string.me_contest) +
                            " $activityName " +
                            getCompatString(R.string.me_contest_trading)
                else
                    "$activityName${getCompatString(R.string.me_contest_trading)}"
            }
            else -> {
                // Reached once now is past endTime, including when no activity exists and both
                // times are 0.
                if (LanguageUtil.getIsNonChinese())
                    getCompatString(R.string.me_contest) +
                            " $activityName " +
                            getCompatString(R.string.me_contest_ended)
                else
                    "$activityName${getCompatString(R.string.me_contest_ended)}"
            }
        }
    }
}
