/*
 * Paging request with a type, an offset, a limit and a nested QueryBean of criteria. Each
 * argument-taking constructor builds the QueryBean itself: one fills only the tag field, the other
 * fills press, subject, grade and volume. The tag field is written under the Gson key
 * app.present_tags, which is not a legal Java identifier. After the no-argument constructor, query
 * stays null, and toString needs setQuery to have supplied a QueryBean first.
 */
package com.quavotec.echo.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 说明 FindalbumsReq
 */
public class FindalbumsReq {
    private String type;
    private int offset;
    private int limit;
    private QueryBean query;

    public FindalbumsReq(String type, String appPresentTags, int offset, int limit) {
        this.type = type;
        this.offset = offset;
        this.limit = limit;
        query = new QueryBean();
        // The outer class may write the nested class's private field directly. Press, subject,
        // grade and volume stay null on this path.
        query._$AppPresent_tags76 = appPresentTags;
    }

    public FindalbumsReq() {

    }

    public FindalbumsReq(String type, int offset, int limit, String press, String subject, Integer grade, String volume) {
        this.type = type;
        this.offset = offset;
        this.limit = limit;
        // Any of the four criteria passed as null stays null in the query, and the tag field is
        // left unset on this path.
        this.query = new QueryBean(press, subject, grade, volume);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public QueryBean getQuery() {
        return query;
    }

    public void setQuery(QueryBean query) {
        this.query = query;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    @Override
    public String toString() {
        return "FindalbumsReq{" +
                "type='" + type + '\'' +
                ", offset=" + offset +
                ", limit=" + limit +
                ", query=" + query.toString() +
                '}';
    }

    public static class QueryBean {
        /**
         * Gson reads and writes this field under the key app.present_tags instead of the field
         * name.
         */
        @SerializedName("app.present_tags")
        private String _$AppPresent_tags76;
        private String press;
        private String subject;
        /**
         * Grade is a boxed Integer, so a missing grade stays null rather than becoming 0 as an int
         * would.
         */
        private Integer grade;
        private String volume;

        public QueryBean() {
        }

        public QueryBean(String press, String subject, Integer grade, String volume) {
            this.press = press;
            this.subject = subject;
            this.grade = grade;
            this.volume = volume;
        }

        public String get_$AppPresent_tags76() {
            return _$AppPresent_tags76;
        }

        public void set_$AppPresent_tags76(String _$AppPresent_tags76) {
            this._$AppPresent_tags76 = _$AppPresent_tags76;
        }

        @Override
        public String toString() {
            return "QueryBean{" +
                    "_$AppPresent_tags76='" + _$AppPresent_tags76 + '\'' +
                    ", press='" + press + '\'' +
                    ", subject='" + subject + '\'' +
                    ", grade=" + grade +
                    ", volume='" + volume + '\'' +
                    '}';
        }


    }
}
