/*
 * Gson maps nine JSON keys onto private fields, with additional_info going to additionalInfo
 * through @SerializedName. There are no setters: the fields are filled only by Gson's reflection
 * or by Java deserialization after the object has crossed an Intent. @Expose has an effect only on
 * a Gson built to require it; a plain new Gson(), as in the tests, reads every field anyway.
 * Because every getter swaps null for an empty string, callers can test for emptiness without also
 * checking for null.
 */
package com.elvivio.transtalk.repo.model.getbyname;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One listing. A field that the JSON leaves out or sends as null reads as "".
 */
public class Result implements Serializable {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("services")
    @Expose
    private String services;
    @SerializedName("additional_info")
    @Expose
    private String additionalInfo;
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("mobile")
    @Expose
    private String mobile;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("website")
    @Expose
    private String website;
    @SerializedName("city")
    @Expose
    private String city;

    public String getName() {
        return name == null ? "" : name;
    }

    public String getAddress() {
        return address == null ? "" : address;
    }

    public String getServices() {
        return services == null ? "" : services;
    }

    public String getAdditionalInfo() {
        return additionalInfo == null ? "" : additionalInfo;
    }

    public String getPhone() {
        return phone == null ? "" : phone;
    }

    public String getMobile() {
        return mobile == null ? "" : mobile;
    }

    public String getEmail() {
        return email == null ? "" : email;
    }

    public String getWebsite() {
        return website == null ? "" : website;
    }

    public String getCity() {
        return city == null ? "" : city;
    }

}
