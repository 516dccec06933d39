/*
 * The top-level response of the more-apps request: a success flag kept as text, a message, and the
 * MoreApp entries. MoreAppsActivity accepts the entries only when the flag is exactly "true".
 */
package com.va.butterfly.custom;

import java.util.List;

public class MoreAppsResponse {
    private String success;
    private String message;
    private List<MoreApp> data;

    public String getSuccess() {
        return success;
    }

    public List<MoreApp> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "MoreAppsResponse{" +
                "success='" + success + '\'' +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
