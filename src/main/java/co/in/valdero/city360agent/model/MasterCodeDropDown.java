/*
 * One dropdown entry sent by the server: an id, and a name that the list shows.
 */
package co.in.valdero.city360agent.model;

public class MasterCodeDropDown {

    int id;
    String name;

    public int getId() {
        return id;
    }

    /**
     * The dropdowns show this text.
     */
    @Override
    public String toString() {
        return name;
    }
}
