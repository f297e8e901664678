/*
 * Payload built by BusinessFragment, with setters only. Gson writes each field under its own name,
 * so a stored row has keys such as personName, and renaming a field changes them. Fields left
 * unset stay null, and Gson omits null fields by default.
 */
package co.in.valdero.city360agent.model;

public class Business {

    String businessName;
    String personName;
    String contact;
    String email;
    String location;
    String landmark;
    String keywords;

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public void setContact(String contact) {
        this.contact = contact;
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
}
