/*
 * Status code and message of an API reply; the forms treat status 201 as stored.
 */
package co.in.valdero.city360agent.response;

public class DataResponse {

    int status;
    String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
