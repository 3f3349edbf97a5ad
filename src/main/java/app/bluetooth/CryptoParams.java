/*
 * Mutable holder for three keys, an IV, a salt and a label; every field starts empty rather than
 * null, which keeps the @NotNull contracts true from construction.
 */
package app.bluetooth;

import org.jetbrains.annotations.NotNull;

public final class CryptoParams {
    @NotNull
    public byte[] primaryKey = new byte[0];
    @NotNull
    public byte[] secondaryKey = new byte[0];
    @NotNull
    public byte[] tertiaryKey = new byte[0];
    @NotNull
    public final byte[] iv = new byte[0];
    @NotNull
    public final byte[] salt = new byte[0];

    @NotNull
    public String label = "";
}
