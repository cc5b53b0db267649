package com.velnetor.rylib.common.model;

import java.io.Serializable;

/**
 * Status part of every wallet answer; "0000" means success.
 */
public class BaseModel implements Serializable {
    public String respstat;
    public String respmsg;

    public boolean isSuccess() {
        // The constant comes first, so a null respstat is false.
        return "0000".equals(respstat);
    }
}
