/*
 * One entry of a guride list, filled by GurideListResponse; every field gets a non-null default,
 * so keys missing from the JSON leave empty strings and an empty UserInfo.
 */
package com.renvatec.engine.protocol.guride;

import com.priveria.entity.info.UserInfo;

import java.io.Serializable;

public class Guride implements Serializable {

    public String gurideId;
    public String title;
    public String lastShowUpdate;
    public String top;
    public UserInfo mUserInfo;
    public String logo;

    public Guride() {
        gurideId = "";
        title = "";
        lastShowUpdate = "";
        top = "";
        mUserInfo = new UserInfo();
        logo = "";
    }
}
