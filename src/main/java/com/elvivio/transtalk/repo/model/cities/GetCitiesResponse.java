/*
 * Gson target for the city list; getCities returns the list as parsed, or null when the JSON has
 * no "cities" key.
 */
package com.elvivio.transtalk.repo.model.cities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetCitiesResponse {

    @SerializedName("cities")
    @Expose
    private List<String> cities;

    public List<String> getCities() {
        return cities;
    }

}
