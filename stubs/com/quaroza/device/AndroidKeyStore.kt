/*
 * Plain stand-in for the device's Android keystore (the "AndroidKeyStore" security provider that the system installs
 * on a phone and Robolectric does not have): EC key pairs generated for a KeyGenParameterSpec's alias and kept in
 * memory, looked up, listed and deleted by alias. The key's user-authentication rule is the biometric prompt's to
 * enforce, as on a device. install() adds the provider, as the device's system does.
 */
package com.quaroza.device

import android.security.keystore.KeyGenParameterSpec
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyPairGeneratorSpi
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.security.spec.ECGenParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import java.util.concurrent.ConcurrentHashMap

class AndroidKeyStore : Provider("AndroidKeyStore", "1.0", "Device keystore stand-in") {

    init {
        put("KeyStore.AndroidKeyStore", Store::class.java.name)
        put("KeyPairGenerator.EC", Generator::class.java.name)
    }

    companion object {
        private val keys = ConcurrentHashMap<String, KeyPair>()

        /** Adds the provider once, as the device's system does at start. */
        @JvmStatic
        fun install() {
            if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(AndroidKeyStore())
        }
    }

    /** The keystore: the key pairs by alias; private keys are handed out, as the app signs with them. */
    class Store : KeyStoreSpi() {
        override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]?.private
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String): Certificate? = null
        override fun engineGetCreationDate(alias: String): Date? = if (keys.containsKey(alias)) Date() else null
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) =
            throw UnsupportedOperationException("keys are generated in the keystore")
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) =
            throw UnsupportedOperationException("keys are generated in the keystore")
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) =
            throw UnsupportedOperationException("keys are generated in the keystore")
        override fun engineDeleteEntry(alias: String) {
            keys.remove(alias)
        }
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(keys.keys.toList())
        override fun engineContainsAlias(alias: String) = keys.containsKey(alias)
        override fun engineSize() = keys.size
        override fun engineIsKeyEntry(alias: String) = keys.containsKey(alias)
        override fun engineIsCertificateEntry(alias: String) = false
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
        override fun engineStore(stream: OutputStream?, password: CharArray?) {}
        override fun engineLoad(stream: InputStream?, password: CharArray?) {}
    }

    /** An EC key pair on the spec's curve, kept under the spec's alias. */
    class Generator : KeyPairGeneratorSpi() {
        private var spec: KeyGenParameterSpec? = null

        override fun initialize(keysize: Int, random: SecureRandom?) =
            throw UnsupportedOperationException("a KeyGenParameterSpec names the key")

        override fun initialize(params: AlgorithmParameterSpec, random: SecureRandom?) {
            spec = params as KeyGenParameterSpec
        }

        override fun generateKeyPair(): KeyPair {
            val s = spec ?: throw IllegalStateException("not initialised")
            val pair = KeyPairGenerator.getInstance("EC", "SunEC").apply {
                initialize(s.algorithmParameterSpec ?: ECGenParameterSpec("secp256r1"))
            }.generateKeyPair()
            keys[s.keystoreAlias] = pair
            return pair
        }
    }
}
