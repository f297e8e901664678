/*
 * Sign-up payload with setters only, filled by RegistrationActivity. Gson writes each field under
 * its own name, so renaming a field changes the key the server receives.
 */
package co.in.valdero.city360agent.model;

public class AgentProfile {

    String name;
    String username;
    String password;
    String contact;
    String email;

    public void setName(String name) {
        this.name = name;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
