package com.zenderen.android.http;

import com.google.gson.JsonElement;

/**
 * The server's answer: code 0 is success, value is the data, ext any extra data.
 */
public class Result<T> {
    public int code;
    public String message;
    public T value;
    public JsonElement ext;
}
