/*
 * A status reply that also carries dropdown entries; getData() is null when the reply has no data
 * field.
 */
package co.in.valdero.city360agent.response;

import co.in.valdero.city360agent.model.MasterCodeDropDown;

import java.util.List;

public class FetchMasterCodeResponse extends DataResponse {

    List<MasterCodeDropDown> data;

    public List<MasterCodeDropDown> getData() {
        return data;
    }
}
