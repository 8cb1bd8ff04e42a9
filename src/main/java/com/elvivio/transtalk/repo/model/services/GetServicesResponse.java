/*
 * Gson target for the service list; getServices returns the parsed list, or null when the key is
 * missing.
 */
package com.elvivio.transtalk.repo.model.services;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetServicesResponse {

    @SerializedName("services")
    @Expose
    private List<String> services;

    public List<String> getServices() {
        return services;
    }

}
