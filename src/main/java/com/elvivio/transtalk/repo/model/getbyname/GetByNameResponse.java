/*
 * Gson target for a search reply: found is read as a String, and result holds the listings. It is
 * Serializable so it can travel in an Intent extra, which also needs Result to be Serializable.
 */
package com.elvivio.transtalk.repo.model.getbyname;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GetByNameResponse implements Serializable {

    @SerializedName("found")
    @Expose
    private String found;
    @SerializedName("result")
    @Expose
    private List<Result> result;

    public String getFound() {
        return found;
    }

    public List<Result> getResult() {
        return result;
    }

}
