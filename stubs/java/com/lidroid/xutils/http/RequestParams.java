// Stand-in for the xUtils library class RequestParams, written for this app.
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;

/**
 * What a request carries besides its URL: the body entity and its content type.
 */
public class RequestParams {

    private String contentType;
    private HttpEntity bodyEntity;

    public RequestParams() {
    }

    /**
     * The charset is that of form parameters, which the app never adds; the body's bytes come
     * from the entity, which already holds its own charset.
     */
    public RequestParams(String charset) {
    }

    /** Sent as the Content-Type header instead of the entity's own content type. */
    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getContentType() {
        return contentType;
    }

    public void setBodyEntity(HttpEntity bodyEntity) {
        this.bodyEntity = bodyEntity;
    }

    public HttpEntity getBodyEntity() {
        return bodyEntity;
    }
}
