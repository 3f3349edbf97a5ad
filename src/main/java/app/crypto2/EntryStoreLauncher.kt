/*
 * Encrypts one value on a coroutine and inserts it into the secured store as a single entity with
 * its key, timestamp and a hashed label. The label becomes bytes in a charset named by
 * StringDecoder2, is digested by a MessageDigest algorithm named the same way, then passes through
 * a reflectively found encoder and is lowercased.
 */
package app.crypto2

import com.selbevia.origo.analytics.data.sds.common.MelMobileKeysException
import com.selbevia.origo.analytics.data.sds.common.MelSecuredStorageErrorCode
import com.selbevia.origo.analytics.data.sds.roomdb.MelSdsEntity
import com.selbevia.origo.analytics.strings.StringDecoder2
import com.selbevia.origo.analytics.strings.ClassResolver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.lang.reflect.Method
import java.nio.charset.Charset
import java.security.MessageDigest
import java.util.Locale

class EntryStoreLauncher(
        private val coroutineScope: CoroutineScope,
        private val key: String,
        private val value: Any,
        private val creationTimestamp: Long,
        private val label: String
) {

    /**
     * Returns the Job at once. Exceptions thrown inside the coroutine go to the Job and scope, not
     * to the caller.
     */
    fun launch(): Job {
        return coroutineScope.launch {
            val repository = SecuredDataStore.repository
            val encryptor = repository.encryptor
            val encryptedValue = try {
                // The value is stored as its toString text, whatever its type.
                encryptor.encrypt(value.toString(), encryptor.cipherKey, encryptor.cipherAlgorithm)
            } catch (e: Exception) {
                // On any encryption failure nothing is inserted.
                throw MelMobileKeysException(MelSecuredStorageErrorCode.MEL_SDS_ENCRYPTION_ERROR, e.message)
            }
            repository.store.let {
                // encodeLabel runs inside the coroutine, so a label failure also ends the Job
                // before the insert.
                it.insert(arrayOf(MelSdsEntity(key, encryptedValue,
                        creationTimestamp, encodeLabel(label))))}}
    }

    private fun encodeLabel(labelText: String): String =
            try {
                val charsetName = arrayOfNulls<Any>(1)
                // decode writes the name into slot 0 instead of returning it.
                StringDecoder2.decode(7.toByte(), 5, "", charsetName)
                val bytes = labelText.toByteArray(Charset.forName((charsetName[0] as String).intern()))
                val algorithmName = arrayOfNulls<Any>(1)
                StringDecoder2.decode(47.toByte(), 5, "", algorithmName)
                val digest = MessageDigest.getInstance((algorithmName[0] as String).intern()).digest(bytes)
                // The encoder is a static instance looked up by reflection; its method is cached by id
                val encoder = (ClassResolver.resolve(48222.toChar(), 33, 0) as Class<*>).getField("").get(null)
                val encoded = try {
                    // A cache miss resolves the method once and stores it under the same id.
                    var encodeMethod = ClassResolver.methodCache[107753621]
                    if (encodeMethod == null) {
                        encodeMethod = (ClassResolver.resolve(48222.toChar(), 33, 0) as Class<*>)
                                .getMethod("", ByteArray::class.java)
                        ClassResolver.methodCache[107753621] = encodeMethod
                    }
                    (encodeMethod as Method).invoke(encoder, digest) as String
                } catch (e: Throwable) {
                    // invoke wraps errors, so the underlying cause is rethrown when present.
                    throw e.cause ?: e
                }
                // Lowercasing uses the default locale, so the result can vary by device locale.
                encoded.lowercase(Locale.getDefault())
            } catch (e: Exception) {
                throw RuntimeException(e)
            }
}
