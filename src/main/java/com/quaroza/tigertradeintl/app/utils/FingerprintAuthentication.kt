/*
 * Wraps one fingerprint authentication attempt around FingerprintManagerCompat and turns its
 * callbacks into listener calls. The caller builds it with a Signature, a Cipher or no crypto
 * object, then calls resume to start listening and pause to cancel. Every system callback goes
 * through setState, which records the state. Only while a cancellation signal is live and a
 * listener is set does setState report success, error or retry. Success and failure drop the
 * signal, so a later resume starts a fresh attempt unless the last state was success.
 */
package com.quaroza.tigertradeintl.app.utils

import android.content.Context
import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import androidx.core.os.CancellationSignal
import com.quaroza.tigertradeintl.app.utils.FingerprintAuthentication.STATE.Companion.STATE_FAILED
import com.quaroza.tigertradeintl.app.utils.FingerprintAuthentication.STATE.Companion.STATE_RETRY
import com.quaroza.tigertradeintl.app.utils.FingerprintAuthentication.STATE.Companion.STATE_SUCCESS
import java.security.Signature
import javax.crypto.Cipher

class FingerprintAuthentication : FingerprintManagerCompat.AuthenticationCallback {

    /**
     * Non-null only while an attempt is running, and its presence is what lets setState notify the
     * listener.
     */
    private var cancellationSignal: CancellationSignal? = null
    private var fingerprintManagerCompat: FingerprintManagerCompat
    private var cryptoObject: FingerprintManagerCompat.CryptoObject? = null
    /**
     * Starts at 0, which equals STATE_INIT; once it is STATE_SUCCESS, resume does nothing.
     */
    internal var state: Int = 0
    private var onAuthenticationListener: OnAuthenticationListener<*>? = null
    val context: Context

    constructor(context: Context, signature: Signature, listener: OnAuthenticationListener<Signature>) :
            this(context, FingerprintManagerCompat.CryptoObject(signature), listener)

    constructor(context: Context, cipher: Cipher, listener: OnAuthenticationListener<Cipher>) :
            this(context, FingerprintManagerCompat.CryptoObject(cipher), listener)

    constructor(context: Context, listener: OnAuthenticationListener<Void>) :
            this(context, null, listener)

    /**
     * cryptoObject may be null, in which case authenticate runs without crypto and onSuccess
     * receives null.
     */
    constructor(context: Context, cryptoObject: FingerprintManagerCompat.CryptoObject?, onAuthenticationListener: OnAuthenticationListener<*>?) {
        this.context = context
        this.cryptoObject = cryptoObject
        this.onAuthenticationListener = onAuthenticationListener
        this.fingerprintManagerCompat = FingerprintManagerCompat.from(context)
    }

    /**
     * After the signal is cleared, callbacks that still arrive update state but no longer reach
     * the listener.
     */
    fun pause() {
        if (cancellationSignal != null) {
            cancellationSignal!!.cancel()
            cancellationSignal = null
        }
    }

    fun resume() {
        // The signal is created before the hardware check, so the failure path still has canNotify
        // true and calls onError.
        if (cancellationSignal == null && state != STATE_SUCCESS) {
            cancellationSignal = CancellationSignal()
            if (hasFingerprint(context)) {
                fingerprintManagerCompat.authenticate(cryptoObject, 0, cancellationSignal, this, null)
            } else {
                setState(STATE_FAILED)
            }
        }
    }

    override fun onAuthenticationError(errMsgId: Int, errString: CharSequence) {
        setState(STATE_FAILED)
    }

    override fun onAuthenticationHelp(helpMsgId: Int, helpString: CharSequence) {
        setState(STATE_RETRY)
    }

    /**
     * The result's crypto object replaces the stored one, so the authorized signature or cipher is
     * what onSuccess receives.
     */
    override fun onAuthenticationSucceeded(result: FingerprintManagerCompat.AuthenticationResult) {
        cryptoObject = result.cryptoObject
        setState(STATE_SUCCESS)
    }

    /**
     * A non-matching finger, like a help message, maps to STATE_RETRY, which keeps the signal
     * alive for another try.
     */
    override fun onAuthenticationFailed() {
        setState(STATE_RETRY)
    }

    private fun setState(@STATE state: Int) {
        this.state = state
        // Computed before the signal is cleared below, so the final success or failure is still
        // reported.
        val canNotify = cancellationSignal != null && onAuthenticationListener != null
        when (state) {
            STATE_SUCCESS -> {
                cancellationSignal = null

                if (canNotify) {
                    // The listener's type parameter is erased, so the first non-null of signature,
                    // cipher and mac is passed through an unchecked cast; with no crypto object it
                    // receives null.
                    var `object`: Any? = null
                    if (cryptoObject != null) {
                        `object` = cryptoObject!!.signature
                        if (`object` == null) {
                            `object` = cryptoObject!!.cipher
                            if (`object` == null) {
                                `object` = cryptoObject!!.mac
                            }
                        }
                    }
                    @Suppress("UNCHECKED_CAST")
                    (onAuthenticationListener as OnAuthenticationListener<Any>?)!!.onSuccess(`object`)
                }
            }
            STATE_FAILED -> {
                cancellationSignal = null
                if (canNotify) {
                    onAuthenticationListener!!.onError()
                }
            }
            STATE_RETRY -> if (canNotify) {
                onAuthenticationListener!!.onRetry()
            }
        }
    }

    /**
     * Marks the int parameter of setState; the allowed values are the companion constants.
     */
    @Retention(AnnotationRetention.RUNTIME)
    annotation class STATE {
        companion object {
            const val STATE_INIT = 0
            const val STATE_SUCCESS = 2
            const val STATE_FAILED = 3
            const val STATE_RETRY = 4
        }
    }

}
