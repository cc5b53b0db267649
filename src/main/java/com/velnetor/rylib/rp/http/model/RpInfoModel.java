package com.velnetor.rylib.rp.http.model;

import com.velnetor.rylib.common.model.BaseModel;

import java.io.Serializable;

/**
 * A red packet as the server answers it; envelopeStatus 0 opened now, 1 already received,
 * 2 expired, 3 none left; type 1 is the lucky-draw packet.
 */
public class RpInfoModel extends BaseModel implements Serializable {
    /**
     * Serializable so that the whole model can travel in RpDetailActivity's intent extra.
     */
    public String avatar;
    public String content;
    public int envelopeStatus;
    public int hasLeft;
    public int isSelf;
    public int total;
    public int type;
    public String username;
}
