/*
 * Pairs a Model that reads the account's bound phone and email, sends and checks codes by either
 * channel and binds an email with a View that gets the bound contacts, send results, or a
 * verifyToken after a successful check. Unlike VerifyCodeContract, the phone, telCode, email and
 * username arguments here are nullable, so calls can go out with only the fields the chosen
 * channel needs.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.google.gson.JsonObject
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView

import io.reactivex.Observable

interface VerifyEmailContract {

    interface View : IView {
        //获取接受验证码的mobile和email
        fun getSuccess(phone: String, email: String)
        fun getFail(msg: String)

        //发送手机或邮箱验证码
        fun sendMsgSuccess()
        fun sendMsgFail(msg: String)

        //验证邮箱或手机验证码
        fun checkSuccess(verifyToken: String)
        fun checkFail(msg: String)

    }

    interface Model : IModel {
        //获取接受验证码的mobile和email
        fun getAccountBindState(): Observable<JsonObject>

        //发送手机或邮箱验证码
        fun sendPhoneCode(process: String, phone: String?, telCode: String?, geetestChallenge: String, geetestValidate: String, geetestSeccode: String,
                          geetestChallengeId: String, voice: Int): Observable<JsonObject>

        /**
         * sendEmailCode takes the same Geetest fields as sendPhoneCode but no telCode and no voice
         * flag.
         */
        fun sendEmailCode(process: String, email: String?, geetestChallenge: String, geetestValidate: String, geetestSeccode: String,
                          geetestChallengeId: String): Observable<JsonObject>

        //验证邮箱或手机验证码
        fun checkEmailCode(process: String, username: String?, email: String?, verifyCode: String): Observable<JsonObject>
        fun checkPhoneCode(process: String, username: String?, phone: String?, verifyCode: String): Observable<JsonObject>

        //绑定邮箱
        fun bindEmail(email: String?, verifyCode: String?): Observable<JsonObject>

    }
}
