/*
 * Serializable bean of a type, a tag string and a description, exposed both as public fields and
 * through getters and setters.
 */
package com.quavotec.echo.bean;

import java.io.Serializable;

/**
 * 说明 TagsBean
 */
public class TagsBean implements Serializable {
    /**
     * Defaults to "mixed" for the no-argument and two-argument constructors. Only the
     * three-argument constructor or setType replaces it, and passing null there stores null.
     */
    public String type = "mixed";
    public String presentTags;
    public String tagsDescribe;

    public TagsBean() {
    }

    public TagsBean(String presentTags, String tagsDescribe) {
        this.presentTags = presentTags;
        this.tagsDescribe = tagsDescribe;
    }

    public TagsBean(String type, String presentTags, String tagsDescribe) {
        this.type = type;
        this.presentTags = presentTags;
        this.tagsDescribe = tagsDescribe;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPresentTags() {
        return presentTags;
    }

    public void setPresentTags(String presentTags) {
        this.presentTags = presentTags;
    }

    public String getTagsDescribe() {
        return tagsDescribe;
    }

    public void setTagsDescribe(String tagsDescribe) {
        this.tagsDescribe = tagsDescribe;
    }
}
