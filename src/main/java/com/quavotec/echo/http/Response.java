package com.quavotec.echo.http;

import com.google.gson.JsonElement;

/**
 * The envelope of every server reply: {"err_no":0,"err_msg":"","data":{...}}. err_no 0 is
 * success; data is left as a JsonElement for the caller to turn into its own bean.
 */
public class Response {
    public int err_no;
    public String err_msg;
    public JsonElement data;

    public String getErr_msg() {
        return err_msg;
    }

    public JsonElement getData() {
        return data;
    }

    @Override
    public String toString() {
        return "Response{" +
                "err_no=" + err_no +
                ", err_msg='" + err_msg + '\'' +
                ", data=" + data +
                '}';
    }
}
