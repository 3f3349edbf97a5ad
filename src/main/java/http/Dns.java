/*
 * Resolves a hostname to a list of IP addresses and may throw UnknownHostException; SYSTEM is a
 * shared default implementation.
 */
package http;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface Dns {
    @NotNull
    SystemDns SYSTEM = new SystemDns();

    @NotNull
    List<InetAddress> lookup(@NotNull String hostname) throws UnknownHostException;
}
