/*
 * Gson model for the status endpoint's JSON, mapping the running flag, build number and build
 * message through explicit key names.
 */
package com.elvivio.transtalk.repo.model.status;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StatusResponse {

    @SerializedName("isRunning")
    @Expose
    private Boolean isRunning;
    @SerializedName("build")
    @Expose
    private int build;
    @SerializedName("build_msg")
    @Expose
    private String buildMsg;
    /**
     * With no SerializedName, Gson matches this field to the JSON key "success" by the field's own
     * name.
     */
    @Expose
    private Boolean success;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public Boolean getIsRunning() {
        return isRunning;
    }

    public void setIsRunning(Boolean isRunning) {
        this.isRunning = isRunning;
    }

    public Integer getBuild() {
        return build;
    }

    public void setBuild(Integer build) {
        this.build = build;
    }

    public String getBuildMsg() {
        return buildMsg;
    }

    public void setBuildMsg(String buildMsg) {
        this.buildMsg = buildMsg;
    }

}
