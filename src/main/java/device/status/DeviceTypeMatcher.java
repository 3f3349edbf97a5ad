/*
 * Tests whether a given DeviceCheck belongs to the implementing type.
 */
package device.status;

public interface  DeviceTypeMatcher {
    boolean isOfType(DeviceCheck check);
}
