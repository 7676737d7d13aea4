/*
 * Holds regex strings for validating form fields and checks a string or an EditText's text against
 * them. getTwoNumRex pulls the first positive number of up to two digits out of a string and falls
 * back to 1.
 */
package com.quaroza.tigertradeintl.app.utils

import android.widget.EditText

object RegexUtil {

    const val inviteCodeRexStr: String = "^[0-9A-Za-z]+$" // 邀请码
    const val FirstAndLastNameRexStr: String = "^\\s*+([a-zA-Z-']+\\s)*[a-zA-Z-']+\\s*$" // 家庭成员、供养人姓名
    const val addressRexStr: String = "^[!-~ ]{1,100}$" // 地址
    const val cityAndTownRexStr: String = "^[A-Za-z- ,.;'&/.()]{1,30}$" // 城市镇
    const val stateOrProvinceRexStr: String = "^[A-Za-z\\- ]{1,50}$" // 州或省
    const val postalCodeRexStr: String = "^[0-9A-Za-z\\- ]{1,10}$" // 邮编
    const val stcSymCpyRexStr: String = "^[0-9A-Za-z.,;\\- ]+$" // 证券代码
    const val companyNameRexStr: String = "^[A-Za-z0-9- ,.;'&/.()]+$" // 公司名字
    const val employerRexStr: String = "^[0-9A-Za-z\\- ]+$" // 公司名字
    const val MiddleNameRexStr: String = "^\\s*+[A-Za-z.]+\\s*$" // 名
    const val FamilyMemberNameRexStr: String = "^[A-Za-z ]+$" // 家庭成员名
    const val emailRexStr: String = "[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}" // 邮箱
    private const val twoNumRexStr: String = "[1-9][0-9]?" // 两位数以内

    /**
     * Kotlin's matches requires the whole input to match, so patterns written without ^ and $,
     * such as the email one, still reject extra text around a match.
     */
    fun regex(str: String, reg: String): Boolean = reg.toRegex().matches(str)

    fun regex(str: EditText, reg: String): Boolean =
        reg.toRegex().matches(str.text.toString())

    /**
     * 获取两位数的正整数<br></br>
     * 输入:12test<br></br>
     * 输出:12<br></br>
     * @param str 输入的字符串
     * @return 匹配到的数字，未匹配时返回1
     */
    fun getTwoNumRex(str: String): Int {
        return if (str.isEmpty() || str == "") {
            1
        } else {
            // Matches a digit 1-9 plus at most one more digit, so "a305" gives "30", while "0" or
            // "abc" find nothing and return 1.
            val pattern = twoNumRexStr.toRegex()
            val finds = pattern.find(str, 0)
            if (finds?.value.isNullOrEmpty())
                1
            else {
                val match = pattern.find(str, 0)
                // The !! holds because the branch above already returned 1 for a null or empty
                // match; the parsed value is always 1 to 99.
                Integer.parseInt(match?.value!!)
            }
        }
    }
}
