/*
 * Adapts TLS handling for Android by passing each socket to the first socket adapter that
 * recognizes it. That adapter configures the TLS extensions and reads the negotiated protocol. The
 * cleartext check asks the system network security policy, and certificate verification uses the
 * platform trust manager extensions, falling back to the base Platform when those are unavailable.
 */
package platform.android

import android.net.http.X509TrustManagerExtensions
import android.os.Build
import android.security.NetworkSecurityPolicy
import adapters.CertificateCleaner
import adapters.ConscryptAdapterHolder
import adapters.DefaultSocketAdapter
import adapters.ProviderSocketAdapter
import adapters.SocketAdapter
import adapters.SocketAdapterDelegate
import adapters.StandardSocketAdapter
import okhttp3.Protocol
import tlsverify.CertVerifier
import javax.net.ssl.SSLSocket
import javax.net.ssl.X509TrustManager

class AndroidTlsPlatform : Platform() {

  /**
   * The order is the priority, since find takes the first match. The standard adapter is included
   * only on API 29 and above, and unsupported adapters are dropped once at construction.
   */
  val socketAdapters = listOfNotNull<SocketAdapter>(
      if (isAndroid && Build.VERSION.SDK_INT >= 29) StandardSocketAdapter() else null,
      SocketAdapterDelegate(DefaultSocketAdapter.factory),
      SocketAdapterDelegate(ConscryptAdapterHolder.factory),
      SocketAdapterDelegate(ProviderSocketAdapter.factory)
  ).filter { it.isSupported() }

  override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
    // Returns null when no adapter matches the socket.
    return socketAdapters.find { it.matchesSocket(sslSocket) }?.getSelectedProtocol(sslSocket)
  }

  override fun configureTlsExtensions(
      sslSocket: SSLSocket,
      serverName: String?,
      protocols: List<Protocol>
  ) {
    // When no adapter matches, nothing is configured and no error is raised.
    socketAdapters.find { it.matchesSocket(sslSocket) }
        ?.configureTlsExtensions(sslSocket, serverName, protocols)
  }

  override fun isCleartextTrafficPermitted2(hostname: String): Boolean {
    return NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted(hostname)
  }

  override fun buildTrustRootIndex(trustManager: X509TrustManager): CertVerifier {
    // The extensions constructor rejects unsupported trust manager types with
    // IllegalArgumentException, which selects the superclass fallback.
    val x509TrustManagerClass = try {
      X509TrustManagerExtensions(trustManager)
    } catch (e: IllegalArgumentException) {
      null
    }

    return x509TrustManagerClass?.let {
      CertificateCleaner(trustManager, it)
    } ?: super.buildTrustRootIndex(trustManager)
  }

  companion object {
    /** Whether this platform can be used on the current runtime; computed once. */
    val isSupported: Boolean = Platform.isAndroid && Build.VERSION.SDK_INT >= 29
  }
}
