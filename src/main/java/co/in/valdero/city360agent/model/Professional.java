/*
 * Payload of the add-professional form, set only through its setters. Gson writes each field under
 * its own name, so these names are the keys the server stores, such as profName, profId and
 * occupation.
 */
package co.in.valdero.city360agent.model;

public class Professional {

    String profName;
    String contact;
    /**
     * A primitive, so it is 0 until set and is always sent; String fields left unset stay null,
     * and Gson omits them.
     */
    int profId;
    String occupation;
    String email;
    String location;
    String landmark;
    String keywords;
    String awards;
    String experience;

    public void setProfName(String profName) {
        this.profName = profName;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setProfId(int profId) {
        this.profId = profId;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setAwards(String awards) {
        this.awards = awards;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }
}
