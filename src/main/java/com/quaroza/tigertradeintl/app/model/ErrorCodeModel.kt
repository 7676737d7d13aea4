/*
 * Names numeric error codes for sign-in, password, captcha, one-time password and fingerprint
 * failures as constants, and tells whether a code belongs to the one-time password group. Within
 * this object only isOtpError reads them, matching by exact value.
 */
package com.quaroza.tigertradeintl.app.model

object ErrorCodeModel {

    const val AUTH_PASSWORD_EMPTY = 11058

    //[11001 - 11099]
    const val AUTH_DEVICE_NEW_PHONE = 11001

    const val AUTH_DEVICE_NEW_EMAIL = 11002

    const val AUTH_VERIFY_CODE_EMPTY = 11041

    const val AUTH_VERIFY_CODE_TRY_TOO_MUCH = 11042

    const val AUTH_VERIFY_CODE_EXPIRED = 11043

    const val AUTH_VERIFY_CODE_ERROR = 11044

    const val AUTH_TRADE_PASSWORD_FORMAT_ERROR = 11051

    const val AUTH_PASSWORD_FORMAT_ERROR = 11052

    const val AUTH_PASSWORD_SAME = 11053

    const val AUTH_PASSWORD_TRY_TOO_MUCH = 11054

    const val AUTH_TRADE_PASSWORD_ERROR = 11057

    const val AUTH_PASSWORD_UNMATCH = 11055

    const val AUTH_EMAIL_FORMAT_ERROR = 11062

    const val AUTH_EMAIL_EXIST = 11065

    const val AUTH_EMAIL_UNACTIVE = 11064

    const val AUTH_PHONE_FORMAT_ERROR = 11071

    const val AUTH_PHONE_EXIST = 11073 //手机号已存在

    const val AUTH_USER_EXIST = 11081 //用户名已存在

    const val AUTH_USER_FORMAT_ERROR = 11085 //用户名格式错误

    const val AUTH_CAPTCHA_EMPTY = 11011 //头部captcha为空
    const val AUTH_CAPTCHA_ERROR = 11014 //人机验证不通过

    const val AUTH_OTP_EMPTY = 11401

    const val AUTH_OTP_ERROR = 11402

    const val AUTH_OTP_POSITION = 11403

    const val AUTH_OTP_REBIND = 11404

    const val AUTH_OTP_UNPASS = 11405

    const val AUTH_OTP_ERROR_MUCH = 11406

    //指纹
    const val AUTH_OTP_FINGERPRINT_ERROR = 10313  //用户指纹鉴权失败
    const val AUTH_OTP_FINGERPRINT_TIME_ERROR = 10312 //用户指纹鉴权时间过去
    const val AUTH_OTP_FINGERPRINT_CLOSE_ERROR = 10319 //用户未开启指纹验证

    const val AUTH_USER_BLOCKED_LOGIN = 10317 //用户设备已锁定登录



    /**
     * True only for the six codes 11401 to 11406; fingerprint codes, every other listed code and
     * any unknown value give false.
     */
    fun isOtpError(errorCode:Int):Boolean{
        return when(errorCode){
            AUTH_OTP_EMPTY,
            AUTH_OTP_ERROR,
            AUTH_OTP_POSITION,
            AUTH_OTP_REBIND,
            AUTH_OTP_UNPASS,
            AUTH_OTP_ERROR_MUCH -> true
            else -> false
        }
    }



}
