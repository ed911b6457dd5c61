/*
 * Serializable bean with three properties, softwareVersion, softwareUrl and a List<String> exposed
 * as modify, each behind a plain getter and setter.
 */
package com.quavotec.bean;

import java.io.Serializable;
import java.util.List;

public class DevUpgrade implements Serializable {
    private String softwareVersion;
    private String softwareUrl;
    private List<String> schModify;

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    public String getSoftwareUrl() {
        return softwareUrl;
    }

    public void setSoftwareUrl(String softwareUrl) {
        this.softwareUrl = softwareUrl;
    }

    /**
     * The modify accessors read and write schModify and hand out the list itself, not a copy.
     */
    public List<String> getModify() {
        return schModify;
    }

    public void setModify(List<String> schModify) {
        this.schModify = schModify;
    }
}
