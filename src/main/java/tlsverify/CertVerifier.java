package tlsverify;

import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

import org.jetbrains.annotations.NotNull;

/**
 * Subclasses decide trust. The raw List types leave element types unchecked at compile time, so
 * callers must cast.
 */
public abstract class CertVerifier {

    /**
     * Verifies the given certificate chain.
     *
     * @param serverName The expected server name.
     * @param chain      The certificate chain to test.
     * @return The resulting certificate chain.
     * @throws SSLPeerUnverifiedException If the certificate chain is not trusted.
     */
    @NotNull
    public abstract List verifyChain(
            @NotNull String serverName, @NotNull List chain) throws SSLPeerUnverifiedException;
}
