/*
 * Runs a browser sign-in step: onCreate builds a custom-tab intent aimed at the provisioning
 * endpoint, checks that some installed browser can both open that URL and offers a matching
 * service, and then either launches the tab through an activity-result contract or reports
 * BROWSER_APP_NOT_SUPPORTED. When the browser hands a URI back, onNewIntent reads a token from its
 * query, stores it, parses it into AuthorizationDetails and reports success or a specific error to
 * the listener taken from the mobile-keys instance, then finishes. Strings such as the logger
 * name, intent actions, toolbar color, query key and log messages come from the companion's decode
 * helpers, each writing into a one-element out array that the caller casts to String and interns.
 * Those helpers find further methods by reflection and cache them in ReflectionCache.methods under
 * fixed integer ids, so the lookup cost is paid only on the first call for each id.
 */
package com.selbevia.origo.sso.browser

import android.content.Intent
import android.content.pm.ResolveInfo
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.activity.ComponentActivity
import com.decoder.state.CharHolder
import com.decoder.state.DecodeState5
import com.google.android.gms.internal.measurement.x4_2
import com.selbevia.origo.OrigoMobileKeysImpl
import com.selbevia.origo.api.OrigoApiHolder
import com.selbevia.origo.api.internal.OrigoSSOErrorCode
import com.selbevia.origo.api.sds.internal.SdsPreferences
import com.selbevia.origo.sso.listener.AuthorizationRequestListener
import com.selbevia.origo.sso.response.AuthResponse
import com.selbevia.origo.sso.response.AuthorizationDetails
import app.sso.contract.SsoIntentContract
import java.lang.reflect.Method
import json.JsonMapper
import app.service.ServiceLocator
import logging.Logger2
import params.UrlParams
import app.provisioning2.PassProvisioner
import reflection.ReflectionCache
import t.CustomTabsIntent
import text.StringChecks

class BrowserAuthActivity : ComponentActivity() {

    /**
     * Built once per instance from the service locator's factory, using a name that decodeShifted
     * produces; PointF.length(0f, 0f) is 0, so its compareTo(0f) is 0 and the offset passed is
     * 248.
     */
    private val logger: Logger2 = run {
        val factory = ServiceLocator.getService()
        val nameOut = arrayOfNulls<Any>(1)
        decodeShifted(
            true,
            (ViewConfiguration.getDoubleTapTimeout() shr 16) + 18,
            "",
            248 - PointF.length(0.0f, 0.0f).compareTo(0.0f),
            5 - ExpandableListView.getPackedPositionType(0L),
            nameOut
        )
        factory.getLogger((nameOut[0] as String).intern())
    }
    /**
     * Action used when probing each candidate browser package for a service; it is decoded once
     * per activity instance, during construction.
     */
    private val viewAction: String = run {
        val actionOut = arrayOfNulls<Any>(1)
        decodeShifted(
            true,
            (ViewConfiguration.getEdgeSlop() shr 16) + 51,
            "",
            android.os.Process.getElapsedCpuTime().compareTo(0L) + 249,
            39 - ImageFormat.getBitsPerPixel(0),
            actionOut
        )
        (actionOut[0] as String).intern()
    }
    /**
     * Set in onCreate from the mobile-keys instance; every report goes through ?., so if it is
     * still null the outcome is silently dropped.
     */
    private var listener: AuthorizationRequestListener? = null
    /**
     * Assigned by buildBrowserIntent and returned by the companion's getIntent; reading it before
     * the first build throws UninitializedPropertyAccessException.
     */
    private lateinit var intent: Intent
    /**
     * Written only by onNewIntent within this class.
     */
    private var intentHandled = false

    /**
     * Returns the intent and also stores it in the field, so calling it again replaces what
     * getIntent returns.
     */
    fun buildBrowserIntent(): Intent {
        val colorOut = arrayOfNulls<Any>(1)
        decodeKeyed(
            ExpandableListView.getPackedPositionGroup(0L).toChar(),
            "",
            "",
            TextUtils.indexOf("", '0') - 1147983377,
            colorOut
        )
        // Color.parseColor throws IllegalArgumentException if the decoded text is not a color
        // format it recognizes.
        val parsedColor = Color.parseColor((colorOut[0] as String).intern())
        val builder = CustomTabsIntent.Builder()
        // Sharing off, URL bar hides on scroll
        builder.d = 2
        // builder.a is the builder's underlying Intent, so extras put on it go straight into the
        // intent that is launched.
        val builderIntent = builder.a
        builderIntent.putExtra("android.support.customtabs.extra.SHARE_MENU_ITEM", false)
        builderIntent.putExtra("android.support.customtabs.extra.ENABLE_URLBAR_HIDING", true)
        val builder1 = builder.setBookmarksButtonEnabled(false).setDownloadButtonEnabled(false)
        builder1.a.putExtra("android.support.customtabs.extra.TITLE_VISIBILITY", 1)
        builder1.e = false
        val builder2 = builder1.setBackgroundInteractionEnabled(false).setShareIdentityEnabled(false)
        val heightPixels = resources.displayMetrics.heightPixels
        // A display height of zero or less throws here, before anything is launched, matching the
        // custom-tabs rule that the initial height be positive.
        if (heightPixels <= 0) {
            throw IllegalArgumentException("Invalid value for the initialHeightPx argument")
        }
        val sizedIntent = builder2.a
        sizedIntent.putExtra("androidx.browser.customtabs.extra.INITIAL_ACTIVITY_HEIGHT_PX", heightPixels)
        // Resize behavior 0 is the androidx browser default constant, so the tab keeps the
        // library's normal resizing.
        sizedIntent.putExtra("androidx.browser.customtabs.extra.ACTIVITY_HEIGHT_RESIZE_BEHAVIOR", 0)
        val colorParams = t.a_2.a_3()
        // ORing with 0xff000000 forces full alpha, e.g. 0x00336699 becomes 0xff336699; the
        // expression cannot be null, so the bundle below always gets the color.
        val toolbarColor: Int? = parsedColor or 0xff000000.toInt()
        colorParams.a = toolbarColor
        val colorBundle = Bundle()
        if (toolbarColor != null) {
            colorBundle.putInt("android.support.customtabs.extra.TOOLBAR_COLOR", toolbarColor)
        }
        builder2.c = colorBundle
        // builder2.a() builds the tab settings and its .a is the launchable Intent, which replaces
        // the field before the endpoint URI is set as data.
        this.intent = builder2.a().a
        // endpoint().second is parsed as the page to open; onCreate parses the same value again
        // for its browser query.
        this.intent.setData(Uri.parse(PassProvisioner.endpoint().second))
        return this.intent
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // !! throws NullPointerException when the holder has no mobile-keys instance, so no
        // listener is set and nothing is launched.
        val mobileKeys: OrigoMobileKeysImpl? = OrigoApiHolder.getInstance().getMobileKeysImpl()
        this.listener = mobileKeys!!.origoSSOAuthorizationListener
        // Overwrites the field with the same kind of intent buildBrowserIntent already stored,
        // keeping the launched intent and getIntent in step.
        this.intent = this.buildBrowserIntent()
        val actionOut = arrayOfNulls<Any>(1)
        decodeShifted(
            true,
            25 - TextUtils.indexOf("", '0'),
            "",
            View.resolveSize(0, 0) + 244,
            ImageFormat.getBitsPerPixel(0) + 7,
            actionOut
        )
        val browserAction = (actionOut[0] as String).intern()
        val endpointUri = Uri.parse(PassProvisioner.endpoint().second)
        // Pairs the decoded action with the endpoint URI so the package manager returns activities
        // able to open that exact link.
        val browserQuery = Intent(browserAction, endpointUri)
        val browsers = this.packageManager.queryIntentActivities(browserQuery, 0)
        val showableBrowsers = ArrayList<ResolveInfo>()
        // Keep only browsers that also expose the service action
        for (browser in browsers) {
            val serviceIntent = Intent()
            serviceIntent.setAction(this.viewAction)
            serviceIntent.setPackage(browser.activityInfo.packageName)
            // resolveService returns null when the package declares no service matching the
            // action, so such a browser is left out.
            if (packageManager.resolveService(serviceIntent, 0) != null) {
                showableBrowsers.add(browser)
            }
        }
        // Registration runs inside onCreate, before the activity reaches STARTED, which the
        // activity-result API requires; the intent is launched at once.
        if (showableBrowsers.isNotEmpty()) {
            this.registerForActivityResult(SsoIntentContract(this), x4_2(this)).launch(this.intent)
        } else {
            // finish is requested before the listener is told, but the failure is still delivered
            // synchronously in this call.
            this.finish()
            this.listener?.onAuthorizationFailed(AuthResponse(OrigoSSOErrorCode.BROWSER_APP_NOT_SUPPORTED))
        }
    }

    override fun onNewIntent(intent: Intent?) {
        this.intentHandled = true
        super.onNewIntent(intent)
        // A null intent or an intent without data both give a null token, which falls through to
        // UNKNOWN_ERROR.
        val queryParameter: String? = if (intent != null) {
            val data = intent.data
            if (data != null) {
                val keyOut = arrayOfNulls<Any>(1)
                decodeKeyed(
                    (1 - android.os.Process.getElapsedCpuTime().compareTo(0L)).toChar(),
                    "",
                    "",
                    -928329741 - TextUtils.lastIndexOf("", '0', 0, 0),
                    keyOut
                )
                // The token is read from the returned URI's query under a decoded parameter name.
                data.getQueryParameter((keyOut[0] as String).intern())
            } else {
                null
            }
        } else {
            null
        }
        if (queryParameter != null && !StringChecks.isBlank(queryParameter)) {
            // An empty decoded payload skips JSON parsing and leaves details null, which is
            // reported as UNKNOWN_ERROR.
            val payload = UrlParams.decodeToken(queryParameter)
            val details: AuthorizationDetails? = if (payload.isEmpty()) {
                null
            } else {
                JsonMapper.fromJson(AuthorizationDetails::class.java, payload) as AuthorizationDetails?
            }
            val storageKeyOut = arrayOfNulls<Any>(1)
            decodeKeyed(
                ((ViewConfiguration.getLongPressTimeout() shr 16) + 29803).toChar(),
                "",
                "",
                -961071345 - (ViewConfiguration.getTouchSlop() shr 8),
                storageKeyOut
            )
            // The raw token is stored before any validation, so it stays saved even when the
            // outcome below is a failure.
            SdsPreferences.putString((storageKeyOut[0] as String).intern(), queryParameter)
            // Checks run in order: missing details, blank userId, then organizations; e.g. a
            // present userId with an empty organizations collection ends as
            // ORGANIZATION_NOT_FOUND.
            if (details == null) {
                this.listener?.onAuthorizationFailed(AuthResponse(OrigoSSOErrorCode.UNKNOWN_ERROR))
            } else if (StringChecks.isBlank(details.passport.userId)) {
                val messageOut = arrayOfNulls<Any>(1)
                decodeKeyed(
                    (-1 - TextUtils.lastIndexOf("", '0')).toChar(),
                    "",
                    "",
                    TextUtils.getCapsMode("", 0, 0),
                    messageOut
                )
                // The blank userId is passed as the log argument alongside the decoded message.
                logger.debug((messageOut[0] as String).intern(), details.passport.userId)
                this.listener?.onAuthorizationFailed(AuthResponse(OrigoSSOErrorCode.USER_NOT_FOUND))
            } else if (!details.passport.organizations.isEmpty()) {
                // Success requires both a non-blank userId and at least one organization.
                this.listener?.onAuthorizationSuccess()
            } else {
                val messageOut = arrayOfNulls<Any>(1)
                decodeShifted(
                    false,
                    82 - (ViewConfiguration.getJumpTapTimeout() shr 16),
                    "",
                    View.MeasureSpec.getMode(0) + 238,
                    SystemClock.elapsedRealtime().compareTo(0L) + 18,
                    messageOut
                )
                // Logs the empty organizations value before reporting the failure.
                logger.debug((messageOut[0] as String).intern(), details.passport.organizations)
                this.listener?.onAuthorizationFailed(AuthResponse(OrigoSSOErrorCode.ORGANIZATION_NOT_FOUND))
            }
        } else {
            this.listener?.onAuthorizationFailed(AuthResponse(OrigoSSOErrorCode.UNKNOWN_ERROR))
        }
        // Reached after every outcome branch, so the activity closes whether the listener heard
        // success or failure.
        this.finish()
    }

    companion object {
        /**
         * Passed as the second argument to the character helper that decodeShifted runs on every
         * character.
         */
        const val CHAR_KEY: Int = 778793486
        const val XOR_KEY_INT: Int = -405281843
        const val XOR_KEY_CHAR: Char = '\ue3cd'
        /**
         * Combined with MIX_MASK in decodeKeyed's last step, alongside XOR_KEY_INT and
         * XOR_KEY_CHAR.
         */
        const val XOR_KEY_LONG: Long = -2233732425788239036L

        // 0x8aa38227e7d7e3cd as a signed long
        private const val MIX_MASK: Long = -0x755c7dd818281c33L

        /**
         * Byte table read by decodeMethodName; a null table switches that method onto a different
         * start value.
         */
        @JvmField
        var nameBytes: ByteArray? = null

        /**
         * Base value that decodeKeyed combines with small constants (or 6, + 4, or 7, as is) to
         * pick a seed for each method name.
         */
        @JvmField
        var nameSeed: Int = 0

        /**
         * Runs when the companion is first loaded, so nameBytes is non-null before any decode
         * method reads it.
         */
        init {
            initNameTable()
        }

        /**
         * Exposes the activity's private intent field to Java callers as a static method.
         */
        @JvmStatic
        fun getIntent(activity: BrowserAuthActivity): Intent = activity.intent

        @JvmStatic
        fun initNameTable() {
            nameBytes = byteArrayOf()
            nameSeed = 48
        }

        // Decodes a string char by char through reflectively resolved helpers, then rotates and optionally reverses it
        @JvmStatic
        fun decodeShifted(reverse: Boolean, length: Int, encoded: String, offset: Int, rotation: Int, out: Array<Any?>) {
            // source is indexed at each position below length, so encoded must hold at least
            // length characters.
            val source = encoded.toCharArray()
            val holder = CharHolder()
            var result = CharArray(length)
            holder.index = 0
            while (holder.index < length) {
                val position = holder.index
                holder.current = source[position]
                // Each character is first shifted by offset, e.g. offset 248 and code 10 give 258,
                // before the helper transforms it.
                result[position] = (offset + holder.current.code).toChar()
                val shifted = result[position]
                val decoded = try {
                    val methods = ReflectionCache.methods
                    // On a cache miss the owner class is loaded with computed arguments and the
                    // method stored under this id, so later characters skip reflection.
                    var method = methods.get(740402885)
                    if (method == null) {
                        val sign = PointF.length(0.0f, 0.0f).compareTo(0.0f)
                        val count = KeyEvent.keyCodeFromString("") + 17
                        val owner = ReflectionCache.loadClass(
                            (14075 - TextUtils.lastIndexOf("", '0', 0)).toChar(), sign, count
                        ) as Class<*>
                        method = owner.getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        methods.put(740402885, method)
                    }
                    (method as Method).invoke(null, shifted.code, CHAR_KEY) as Char
                } catch (e: Throwable) {
                    // Unwrapping the cause rethrows the helper's own exception instead of the
                    // reflective wrapper around it.
                    throw e.cause ?: e
                }
                // The helper's result, computed from the shifted code and CHAR_KEY, replaces the
                // shifted character.
                result[position] = decoded
                try {
                    val methods = ReflectionCache.methods
                    var method = methods.get(1847850377)
                    if (method == null) {
                        val start = (ViewConfiguration.getTouchSlop() shr 8) + 479
                        val count = 27 - Drawable.resolveOpacity(0, 0)
                        val owner = ReflectionCache.loadClass(
                            (43168 - View.MeasureSpec.getSize(0)).toChar(), start, count
                        ) as Class<*>
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeMethodName(0, 0, 0, nameOut)
                        method = owner.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                        methods.put(1847850377, method)
                    }
                    (method as Method).invoke(null, holder, holder)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Rotates left by rotation, e.g. length 5 and rotation 2 turn abcde into cdeab;
            // rotation must not exceed length.
            if (rotation > 0) {
                holder.rotation = rotation
                val copy = CharArray(length)
                System.arraycopy(result, 0, copy, 0, length)
                System.arraycopy(copy, 0, result, length - holder.rotation, holder.rotation)
                System.arraycopy(copy, holder.rotation, result, 0, length - holder.rotation)
            }
            // Reversal writes reversed[i] = result[length - i - 1], and here too only the helper
            // call advances holder.index.
            if (reverse) {
                val reversed = CharArray(length)
                holder.index = 0
                while (holder.index < length) {
                    reversed[holder.index] = result[length - holder.index - 1]
                    try {
                        val methods = ReflectionCache.methods
                        var method = methods.get(1847850377)
                        if (method == null) {
                            val start = (android.os.Process.myTid() shr 22) + 479
                            val count = 27 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)
                            val owner = ReflectionCache.loadClass(
                                (43168 - (ViewConfiguration.getJumpTapTimeout() shr 16)).toChar(), start, count
                            ) as Class<*>
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeMethodName(0, 0, 0, nameOut)
                            method = owner.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                            methods.put(1847850377, method)
                        }
                        (method as Method).invoke(null, holder, holder)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                result = reversed
            }
            // The caller reads the decoded text from out[0].
            out[0] = String(result)
        }

        // Decodes a string against a rolling key, using reflectively resolved helpers for the key schedule
        @JvmStatic
        fun decodeKeyed(keyMask: Char, encoded: String, keyText: String, adjust: Int, out: Array<Any?>) {
            val key = keyText.toCharArray()
            val data = encoded.toCharArray()
            val table = "".toCharArray()
            val state = DecodeState5()
            val keyLength = key.size
            val keyCopy = CharArray(keyLength)
            val tableLength = table.size
            val tableCopy = CharArray(tableLength)
            System.arraycopy(key, 0, keyCopy, 0, keyLength)
            System.arraycopy(table, 0, tableCopy, 0, tableLength)
            // Indexing here needs a key of at least one character and a table of at least three.
            keyCopy[0] = (keyCopy[0].code xor keyMask.code).toChar()
            // adjust.toChar() keeps only its low 16 bits, e.g. 0x10005 adds 5 to the table
            // character.
            tableCopy[2] = (tableCopy[2].code + adjust.toChar().code).toChar()
            val dataLength = data.size
            val result = CharArray(dataLength)
            state.index = 0
            while (state.index < dataLength) {
                // stepIndex selects the table character used in both helper calls that follow.
                val stepIndex = try {
                    val methods = ReflectionCache.methods
                    var method = methods.get(868111226)
                    if (method == null) {
                        val start = 713 - (ViewConfiguration.getTapTimeout() shr 16)
                        val packedGroup = ExpandableListView.getPackedPositionForGroup(0)
                        val count = 19 - packedGroup.compareTo(0L)
                        val owner = ReflectionCache.loadClass(
                            (View.MeasureSpec.getMode(0) + 17964).toChar(), start, count
                        ) as Class<*>
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeMethodName((nameSeed or 6).toByte().toInt(), 0, 0, nameOut)
                        method = owner.getMethod(nameOut[0] as String, Any::class.java)
                        methods.put(868111226, method)
                    }
                    (method as Method).invoke(null, state) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // swapIndex selects which key and table slots are overwritten at the end of this
                // step.
                val swapIndex = try {
                    val methods = ReflectionCache.methods
                    var method = methods.get(-1543929734)
                    if (method == null) {
                        val start = (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 1106
                        val count = 20 - PointF.length(0.0f, 0.0f).compareTo(0.0f)
                        val owner = ReflectionCache.loadClass(
                            (android.os.Process.myPid() shr 22).toChar(), start, count
                        ) as Class<*>
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeMethodName((nameSeed + 4).toByte().toInt(), 0, 0, nameOut)
                        method = owner.getMethod(nameOut[0] as String, Any::class.java)
                        methods.put(-1543929734, method)
                    }
                    (method as Method).invoke(null, state) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Key slots cycle through 0 to 3 by position, e.g. position 6 uses keyCopy[2], so
                // the key needs at least four characters once data is that long.
                val keyProduct = keyCopy[state.index % 4].code * 32718
                val tableChar = tableCopy[stepIndex]
                try {
                    val methods = ReflectionCache.methods
                    var method = methods.get(-706639657)
                    if (method == null) {
                        val start = 1166 - Drawable.resolveOpacity(0, 0)
                        val count = 19 - SystemClock.elapsedRealtime().compareTo(0L)
                        val owner = ReflectionCache.loadClass(
                            Color.argb(0, 0, 0, 0).toChar(), start, count
                        ) as Class<*>
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeMethodName((nameSeed or 7).toByte().toInt(), 0, 0, nameOut)
                        method = owner.getMethod(
                            nameOut[0] as String,
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        methods.put(-706639657, method)
                    }
                    (method as Method).invoke(null, state, keyProduct, tableChar.code)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val swapProduct = keyCopy[swapIndex].code * 32718
                val swapTableChar = tableCopy[stepIndex]
                val replacement = try {
                    val methods = ReflectionCache.methods
                    var method = methods.get(882554922)
                    if (method == null) {
                        val start = 287 - (ViewConfiguration.getWindowTouchSlop() shr 8)
                        val count = View.resolveSize(0, 0) + 26
                        val owner = ReflectionCache.loadClass(
                            (37479 - (ViewConfiguration.getScrollDefaultDelay() shr 16)).toChar(), start, count
                        ) as Class<*>
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeMethodName(nameSeed.toByte().toInt(), 0, 0, nameOut)
                        method = owner.getMethod(
                            nameOut[0] as String,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        methods.put(882554922, method)
                    }
                    (method as Method).invoke(null, swapProduct, swapTableChar.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Overwriting key and table slots every step means later positions are decoded
                // with a schedule changed by earlier ones.
                tableCopy[swapIndex] = replacement
                keyCopy[swapIndex] = state.current
                val keyChar = keyCopy[swapIndex]
                val position = state.index
                // The output is the key character XOR the data character XOR a constant folded
                // from the three XOR keys and MIX_MASK; toChar keeps only the low 16 bits.
                result[position] = ((keyChar.code xor data[position].code).toLong()
                        xor (XOR_KEY_LONG xor MIX_MASK)
                        xor (XOR_KEY_INT.toLong() xor MIX_MASK).toInt().toLong()
                        xor (XOR_KEY_CHAR.code.toLong() xor MIX_MASK).toInt().toChar().code.toLong())
                    .toInt().toChar()
                // Unlike decodeShifted, this loop advances its own index.
                state.index = position + 1
            }
            out[0] = String(result)
        }

        // Builds a short method name from the seed and the name table
        @JvmStatic
        fun decodeMethodName(seed: Int, start: Short, count: Short, out: Array<Any?>) {
            // With count 0, as at every call shown here, size is 1, so the single byte 120 - seed
            // is written and the method returns before the table is read.
            val size = count * 3 + 1
            var index = 4 - start * 3
            var value = 120 - seed
            val bytes = ByteArray(size)
            val table = nameBytes
            // After initNameTable has run, nameBytes is non-null, so this start-value adjustment
            // is skipped.
            if (table == null) {
                value += index++
            }
            var written = 0
            while (true) {
                bytes[written] = value.toByte()
                if (++written == size) {
                    // The String(bytes, hibyte) constructor with hibyte 0 maps each byte to the
                    // char with the same low eight bits.
                    out[0] = java.lang.String(bytes, 0).toString()
                    return
                }
                // Each further byte is the previous value plus the next table entry, with the
                // index moving forward one entry per byte.
                val next = table!![index]
                index++
                value = next + value
            }
        }
    }
}
