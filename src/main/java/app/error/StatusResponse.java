/*
 * Gson-mapped status payload holding a numeric status, a message and an optional nested response
 * of the same type; only the message can be changed after parsing.
 */
package app.error;

public class StatusResponse {


    @com.google.gson.annotations.SerializedName("status")
    private int status;

    @com.google.gson.annotations.SerializedName("message")
    private String message;

    /**
     * Filled from the JSON key meta or, on input, from its alternate key description.
     */
    @com.google.gson.annotations.SerializedName(value = "meta", alternate = "description")
    private StatusResponse meta;


    public final String getMessage() {
        return message;
    }

    public final StatusResponse getMeta() {
        return meta;
    }

    public final int getStatus() {
        return status;
    }

    public final void setMessage(final String string) {
        message = string;
    }
}
