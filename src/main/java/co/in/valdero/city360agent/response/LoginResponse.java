/*
 * Login reply body that adds a list of AgentLogin records to whatever DataResponse already holds;
 * ApiService.validate parses the server reply into it.
 */
package co.in.valdero.city360agent.response;

import co.in.valdero.city360agent.model.AgentLogin;

import java.util.List;

public class LoginResponse extends DataResponse {

    List<AgentLogin> data;

    public List<AgentLogin> getData() {
        return data;
    }

    public void setData(List<AgentLogin> data) {
        this.data = data;
    }
}
