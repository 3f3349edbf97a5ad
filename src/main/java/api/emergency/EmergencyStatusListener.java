/*
 * Callback pair for toggling a loading state and for a reset.
 */
package api.emergency;

public interface EmergencyStatusListener {

	void setLoading(boolean isLoading);

	void reset();

}
