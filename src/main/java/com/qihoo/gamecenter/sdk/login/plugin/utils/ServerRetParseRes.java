package com.qihoo.gamecenter.sdk.login.plugin.utils;

import org.json.JSONObject;

/**
 * A passport reply as Utils.checkUserCenterServerResult reads it. errno stays -1 when the reply does not parse.
 */
public class ServerRetParseRes {
    public String org;
    public String decoded;
    public JSONObject jsono;
    public int errno = -1;

    public String getServerRet() {
        return decoded;
    }
}
