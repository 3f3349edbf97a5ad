/*
 * Empty subclass of ManagedChannelProvider, adding no members of its own.
 */
package app.grpc;

import io.grpc.ManagedChannelProvider;

public final class GrpcChannelProvider extends ManagedChannelProvider {
}
