/*
 * Acts on the result of an earlier data-provider step, reported through report, by either
 * continuing to endpoint setup or failing the caller. When the code is ORIGO_NO_ERROR, it builds
 * an EndpointSetupConfiguration from the stored application properties and passes callback and
 * endpoint to impl.mobileKeys.endpointSetup, so the final result arrives on that setup callback.
 * Any other code is logged with a decoded message, the last stored environment on impl is cleared,
 * and keysCallback receives an exception. All five inputs are captured at construction in final
 * fields.
 */
package origo.setup;

import android.text.TextUtils;
import android.view.ViewConfiguration;

import com.assaabloy.mobilekeys.api.EndpointSetupConfiguration;
import com.assaabloy.mobilekeys.api.MobileKeysCallback;
import com.selbevia.origo.OrigoMobileKeysImpl;
import com.selbevia.origo.api.OrigoApplicationProperty;
import com.selbevia.origo.api.OrigoMobileKeysApiErrorCode;
import com.selbevia.origo.api.OrigoMobileKeysCallback;
import com.selbevia.origo.api.OrigoMobileKeysException;
import com.selbevia.origo.network.provider.OrigoDataProvider;

public final class EndpointSetupCallback implements OrigoDataProvider.ErrorReporter {

    public final OrigoMobileKeysImpl impl;

    /**
     * Declared as the general MobileKeysCallback, though the constructor only accepts
     * OrigoMobileKeysImpl.SetupCallback; it is the listener handed to endpointSetup on success.
     */
    public final MobileKeysCallback callback;

    public final String endpoint;

    /**
     * The caller's array reference is stored as given and later passed to the configuration
     * builder.
     */
    public final OrigoApplicationProperty[] applicationProperties;

    /**
     * Only the failure path uses this callback; success is reported through callback instead.
     */
    public final OrigoMobileKeysCallback keysCallback;

    public EndpointSetupCallback(OrigoMobileKeysImpl impl, OrigoMobileKeysImpl.SetupCallback callback, String endpoint,
                                 OrigoApplicationProperty[] applicationProperties, OrigoMobileKeysCallback keysCallback) {
        this.impl = impl;
        this.callback = callback;
        this.endpoint = endpoint;
        this.applicationProperties = applicationProperties;
        this.keysCallback = keysCallback;
    }

    @Override
    public final void report(OrigoMobileKeysApiErrorCode errorCode, Object extra, String msg) {
        int i = OrigoMobileKeysImpl.stateOne + 73;
        OrigoMobileKeysImpl.stateTwo = i % 128;
        int i2 = i % 2;

        OrigoMobileKeysImpl origoMobileKeysImpl = impl;

        int i3 = OrigoMobileKeysImpl.stateOne + 19;
        OrigoMobileKeysImpl.stateTwo = i3 % 128;
        if (i3 % 2 != 0) {
            errorCode.equals(OrigoMobileKeysApiErrorCode.ORIGO_NO_ERROR);
            throw null;
        }
        if (errorCode.equals(OrigoMobileKeysApiErrorCode.ORIGO_NO_ERROR)) {
            // A new configuration is built on each successful report, from the properties captured
            // at construction.
            EndpointSetupConfiguration configuration = new EndpointSetupConfiguration.Builder()
                .setApplicationProperties(this.applicationProperties).build();
            // Completion of the setup is reported to callback, not to keysCallback.
            origoMobileKeysImpl.mobileKeys.endpointSetup(this.callback, this.endpoint, configuration);
        } else {
            // The three decode arguments are computed from framework calls at run time, and the
            // text read from result[0] becomes the log format.
            int messageOffset = 54 - TextUtils.getOffsetBefore("", 0);
            char messageKey = (char) (42486 - TextUtils.getOffsetAfter("", 0));
            int messageLength = (ViewConfiguration.getLongPressTimeout() >> 16) + 1770;
            Object[] result = new Object[1];
            OrigoMobileKeysImpl.decodeString(messageOffset, messageKey, messageLength, result);
            String message = ((String) result[0]).intern();
            origoMobileKeysImpl.logger.debug(message, errorCode, msg);
            // This runs before keysCallback is notified, so the clear has already happened when
            // onFailure runs.
            origoMobileKeysImpl.clearLastStoredEnvironment();
            // The exception wraps the same code and message that report received.
            OrigoMobileKeysException origoException = new OrigoMobileKeysException(errorCode, msg);
            this.keysCallback.onFailure(origoException);
            int i4 = OrigoMobileKeysImpl.stateOne + 119;
            OrigoMobileKeysImpl.stateTwo = i4 % 128;
            int i5 = i4 % 2;
        }
        int i6 = OrigoMobileKeysImpl.stateTwo + 79;
        OrigoMobileKeysImpl.stateOne = i6 % 128;
        int i7 = i6 % 2;
    }
}
