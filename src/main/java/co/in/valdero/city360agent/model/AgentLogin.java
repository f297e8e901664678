/*
 * Sign-in reply with getters only; its fields are filled only by reflection, as Gson does.
 */
package co.in.valdero.city360agent.model;

public class AgentLogin {

    int id;
    String displayName;
    String isApprovedFlag;

    public int getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getIsApprovedFlag() {
        return isApprovedFlag;
    }
}
