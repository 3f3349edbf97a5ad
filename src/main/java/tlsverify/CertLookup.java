package tlsverify;

import java.security.cert.X509Certificate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Each call goes up at most one level, so reaching a root takes repeated calls.
 */
public interface CertLookup {

    /**
     * Finds the certificate of the issuer of the given certificate.
     *
     * @param subject The certificate of the subject.
     * @return The certificate of the certificate's issuer, or null if none is found.
     */
    @Nullable
    X509Certificate findIssuer(@NotNull X509Certificate subject);
}
