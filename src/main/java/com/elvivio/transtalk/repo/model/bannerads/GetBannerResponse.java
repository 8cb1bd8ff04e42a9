/*
 * Gson target for a banner reply; getImage gives the "image" value, or null when it is absent.
 */
package com.elvivio.transtalk.repo.model.bannerads;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetBannerResponse {

    @SerializedName("image")
    @Expose
    private String image;

    public String getImage() {
        return image;
    }

}
