/*
 * Top-level fingerprint helpers that check hardware and enrollment and keep an in-memory unlock
 * window per user. They decide whether a sensitive page or an order needs fingerprint
 * confirmation. They also manage an EC signing key in the Android keystore under an alias built
 * from AuthModel.UUID. createKey generates the pair off the main thread and emits the public key.
 * getSignature loads the private key into a Signature that FingerprintAuthentication can
 * authorize, and sign then produces a Base64 signature. Settings flags go through DBUtil.
 */
package com.quaroza.tigertradeintl.app.utils

import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.SystemClock
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.text.TextUtils
import android.util.Base64
import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import com.quaroza.tigertradeintl.app.MyApplication
import com.quaroza.tigertradeintl.app.config.FINGERPRINT_FIRST_ENABLE
import com.quaroza.tigertradeintl.app.config.FINGERPRINT_ORDER_PLACE
import com.quaroza.tigertradeintl.app.config.FINGERPRINT_SENSITIVE
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.mvp.ui.openFingerprintConfirmActivity
import com.quaroza.tigertradeintl.mvp.ui.openFingerprintEnableFirstActivity
import io.reactivex.Observable
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PrivateKey
import java.security.PublicKey
import java.security.Signature
import java.security.SignatureException
import java.security.spec.ECGenParameterSpec
import java.security.spec.X509EncodedKeySpec

/**
 * Five minutes, the length of the unlock window set by recordFingerprintUnlockTime.
 */
private const val UNLOCK_EXPIRE_DURATION_MS = 5 * 60 * 1000L

/**
 * Both values live only in process memory, so a new process starts with expiry time 0; the UUID
 * ties the window to the user who unlocked.
 */
private var unlockExpireTimeMs = 0L
private var unlockUuid = ""

/**
 * device is support Fingerprint
 */
fun isDeviceSupport(context: Context): Boolean {
    val mFingerprintManagerCompat = FingerprintManagerCompat.from(context)
    return mFingerprintManagerCompat.isHardwareDetected
}

/**
 * device has registered the Fingerprint
 */
fun hasFingerprint(context: Context): Boolean {
    val km = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
    // Without a secure lock screen this returns false even when fingers are enrolled.
    return if (km.isKeyguardSecure) {
        FingerprintManagerCompat.from(context).isHardwareDetected
                && FingerprintManagerCompat.from(context).hasEnrolledFingerprints()
    } else false

}

fun isAboveApi28(): Boolean {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
}

fun isAboveApi23(): Boolean {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
}

/**
 * 记录输入指纹的时间
 */
fun recordFingerprintUnlockTime() {
    // elapsedRealtime ignores wall-clock changes and keeps counting during sleep; for example,
    // unlocking at 1,000,000 ms sets the expiry to 1,300,000 ms.
    unlockExpireTimeMs = SystemClock.elapsedRealtime() + UNLOCK_EXPIRE_DURATION_MS
    unlockUuid = AuthModel.UUID
}

/**
 * app进入后台超过一定时间后，是否需要再次验证指纹
 */
fun isLockFingerprintExpired(): Boolean {
    val expired: Boolean
    // A user change zeroes the expiry, so switching back to the earlier user still counts as
    // expired until a new unlock is recorded.
    if (!TextUtils.equals(unlockUuid, AuthModel.UUID)) {
        //使用者切换了，直接过期
        unlockExpireTimeMs = 0
        expired = true
    } else {
        //使用者没有切换，判断时间
        expired = SystemClock.elapsedRealtime() >= unlockExpireTimeMs
    }
    return expired
}

fun tryFingerprintSensitive(context: Context): Boolean {
    val need = hasFingerprint(context)
            && DBUtil.getBoolean(FINGERPRINT_SENSITIVE, false)
            && isLockFingerprintExpired()
    if (need) {
        //重要页面，需要进行指纹登录
        openFingerprintConfirmActivity(context)
    }
    return need
}

/**
 * @return true : 进入指纹验证；
 */
fun tryFingerprintOrderPlace(context: Context, callback: (intent: Intent) -> Unit): Boolean {
    // No unlock window applies here, unlike the sensitive-page check, but the keystore entry for
    // the current user must exist.
    val canUse = hasFingerprint(context)
            && DBUtil.getBoolean(FINGERPRINT_ORDER_PLACE, false)
            && isKeyExist()
    if (canUse) {
        //需要进行指纹认证
        openFingerprintConfirmActivity(context, "place_order", callback)
    }
    return canUse
}

fun createKey(): Observable<PublicKey>? {
    // Returns null below Android 6.0, where KeyGenParameterSpec is unavailable.
    if (!isAboveApi23()) return null
    var keyPairGenerator: KeyPairGenerator? = null
    return (Observable.just("getPublicKey")
            .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
            .map {
                try {
                    keyPairGenerator =
                            KeyPairGenerator.getInstance(
                                    "EC",
                                    "AndroidKeyStore")
                    // The key is bound to the current user's alias, is usable only for SHA-256
                    // signing and needs user authentication for each use.
                    val builder = KeyGenParameterSpec.Builder(
                            getKeyAlias(),
                            KeyProperties.PURPOSE_SIGN)
                            .setDigests("SHA-256")
                            // 用户验证后才能用指纹认证
                            .setUserAuthenticationRequired(true)
                            .setAlgorithmParameterSpec(
                                    ECGenParameterSpec("secp256r1"))

                    // Android N 以上才能用
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // False keeps the key valid when new fingerprints are enrolled; before N
                        // this option does not exist, which matches sign clearing both settings on
                        // SignatureException there.
                        builder.setInvalidatedByBiometricEnrollment(false)
                    }

                    keyPairGenerator!!.initialize(builder.build())
                    val keyPair = keyPairGenerator!!.generateKeyPair()

                    keyPair.public
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
            .observeOn(MyApplication.appComponent.schedulerProvider().ui())) as Observable<PublicKey>
}


fun encodePublicKey(key: PublicKey): String {
    // Uses the X.509 encoding of the key; DEFAULT inserts line breaks every 76 characters and ends
    // with a newline.
    return Base64.encodeToString(key.encoded, 0, key.encoded.size, Base64.DEFAULT)
}

fun getSignature(): Signature? {
    try {
        val key: PrivateKey
        // From Android 9 the private key is fetched with getKey, while earlier versions read it
        // through a PrivateKeyEntry; either path yields a Signature ready to sign, or null on any
        // failure such as a missing key.
        return if (isAboveApi28()) {
            val ks = KeyStore.getInstance("AndroidKeyStore")
            ks.load(null)
            key = ks.getKey(getKeyAlias(), null) as PrivateKey
            val sign = Signature.getInstance("SHA256withECDSA")
            sign?.initSign(key)
            sign
        } else {
            val ks = KeyStore.getInstance("AndroidKeyStore")
            ks.load(null)
            val entry = ks.getEntry(getKeyAlias(), null) as KeyStore.PrivateKeyEntry
            key = entry.privateKey
            val sign = Signature.getInstance("SHA256withECDSA")
            sign?.initSign(key)
            sign
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }

    return null
}

fun sign(data: String, signature: Signature): String? {
    return try {
        val bytes = data.toByteArray(charset("UTF-8"))
        signature.update(bytes)
        Base64.encodeToString(signature.sign(), Base64.DEFAULT)
    } catch (e: SignatureException) {
        // Before N, a SignatureException switches off fingerprint ordering and the sensitive-page
        // lock; from N on it is only logged, and both cases return null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // 0. 指纹签名失效
            DBUtil.put(FINGERPRINT_ORDER_PLACE, false)
            // 1. 关闭指纹登录开关
            DBUtil.put(FINGERPRINT_SENSITIVE, false)
        } else {
            e.printStackTrace()
        }
        null
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

/**
 * Decodes the Base64 X.509 public key, then checks the Base64 signature over the UTF-8 bytes of
 * data; any decoding or key error yields false.
 */
private fun verify(data: String, sign: String, pulicKey: String): Boolean {
    return try {
        val publicBytes = Base64.decode(pulicKey, Base64.DEFAULT)
        val keySpec = X509EncodedKeySpec(publicBytes)
        val keyFactory = KeyFactory.getInstance("EC")
        val publicKey = keyFactory.generatePublic(keySpec)
        val signature = Signature.getInstance("SHA256withECDSA")
        signature.initVerify(publicKey)
        val bytes = data.toByteArray(charset("UTF-8"))
        signature.update(bytes)
        signature.verify(
                Base64.decode(sign, Base64.DEFAULT))
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }
}

/**
 * 删除秘钥
 */
fun deleteKey() {
    // No key is created below Android 6.0, so there is nothing to delete.
    if (!isAboveApi23()) return
    try {
        val keyStore = KeyStore.getInstance("AndroidKeyStore")
        keyStore.load(null)
        keyStore.deleteEntry(getKeyAlias())
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * 判断秘钥是否存在
 */
private fun isKeyExist(): Boolean {
    try {
        val keyStore = KeyStore.getInstance("AndroidKeyStore")
        keyStore.load(null)
        // Checked under the current user's alias, so a different AuthModel.UUID can change the
        // answer.
        return keyStore.isKeyEntry(getKeyAlias())
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return false
}

/**
 * One alias per user id, and every key operation here goes through it.
 */
private fun getKeyAlias() = "sign-alias_${AuthModel.UUID}"

/**
 * 首次通过实盘账户交易后，通知用户可以打开指纹登录了
 */
fun onFirstLiveTradeComplete(context: Context, password: String) {
    // FINGERPRINT_FIRST_ENABLE is set even when the device cannot use fingerprint, so once both
    // flags were false and this ran, later calls do nothing; users with fingerprint ordering on
    // are not prompted.
    if (!DBUtil.getBoolean(FINGERPRINT_FIRST_ENABLE, false)
            && !DBUtil.getBoolean(FINGERPRINT_ORDER_PLACE, false)) {
        //尚未提示过，且未开启指纹下单

        //device is support Fingerprint
        if (isDeviceSupport(context) && hasFingerprint(context)) {
            openFingerprintEnableFirstActivity(context, password)
        }

        DBUtil.put(FINGERPRINT_FIRST_ENABLE, true)
    }
}
