/*
 * Encrypts a JSON string into the request body the server expects. The JSON's UTF-8 bytes go
 * through AES/ECB/PKCS5Padding under the companion's key, are Base64-encoded, and are returned in
 * a map under "data". One shared instance is reached through getInstance.
 */
package com.sw.basiclib.analysis.csj_active

import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * Request-body encoding shared with the server: {"data": Base64(AES/ECB/PKCS5Padding(json))}.
 */
class CryptoOffsiteUtils private constructor() {

    fun encryptMap(json: String): HashMap<String, Any> {
        // A new Cipher on each call keeps concurrent callers from sharing cipher state.
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        // The key string's ASCII bytes are used directly as the AES key, so its byte length sets
        // the key size.
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(AES_KEY.toByteArray(Charsets.US_ASCII), "AES"))
        val data = Base64.getEncoder().encodeToString(cipher.doFinal(json.toByteArray(Charsets.UTF_8)))
        return hashMapOf("data" to data)
    }

    companion object {
        private const val AES_KEY = "swChatgptAesKey1"
        private val instance = CryptoOffsiteUtils()

        @JvmStatic
        fun getInstance(): CryptoOffsiteUtils = instance
    }
}
