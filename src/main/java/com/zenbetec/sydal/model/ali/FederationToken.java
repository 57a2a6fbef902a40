/*
 * Holds temporary Alibaba Cloud OSS STS credentials together with their expiry. fromJson parses
 * only text that passes Tool.isGoodJson, and otherwise returns a placeholder whose string fields
 * are all "1" and whose expiration is 1 ms, so its failure paths yield an object rather than null.
 * The expiry is stored in milliseconds but read back in seconds.
 */
package com.zenbetec.sydal.model.ali;

import com.zenbetec.sydal.model.base.DataGson;
import com.zenbetec.sydal.model.base.EntityData;
import com.zenbetec.sydal.tool.Tool;

/**
 * 阿里Oss STS token 实体对象
 *
 */

public class FederationToken extends EntityData {

    private static final long serialVersionUID = 1091364839643028049L;
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    private long expiration; // 毫秒时间戳（timestamp）
    private String federatedUser;
    private String requestId;

    public FederationToken(String accessKeyId, String accessKeySecret, String securityToken, long expiration, String federatedUser, String requestId) {
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.securityToken = securityToken;
        this.expiration = expiration;
        this.federatedUser = federatedUser;
        this.requestId = requestId;
    }

    public String getAccessKeyId() {
        return this.accessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public String getAccessKeySecret() {
        return this.accessKeySecret;
    }
    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public String getSecurityToken() {
        return this.securityToken;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    // 毫秒转换为秒级时间戳
    public long getExpiration() {
        // Integer division truncates: 1,500,999 ms gives 1,500 s, and the placeholder's 1 ms gives
        // 0. setExpiration expects milliseconds, so feeding this result back shrinks the stored
        // value by a factor of 1000.
        return  this.expiration / 1000;
    }

    public void setExpiration(long expiration) {
        this.expiration = expiration;
    }

    public String getFederatedUser() {
        return this.federatedUser;
    }

    public void setFederatedUser(String federatedUser) {
        this.federatedUser = federatedUser;
    }

    public String getRequestId() {
        return this.requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * 将json数据转变成FederationToken对象
     *
     * @param json
     * @return
     */
    public static FederationToken fromJson(String json) {
        // The two text checks catch error messages returned in place of JSON and map them to the
        // same placeholder as null or malformed input.
        if (json != null && json.toString().indexOf("can't resovle host") > -1) {
            return new FederationToken("1", "1", "1", 1, "1", "1");
        } else if (json != null && json.toString().indexOf("Unauthorized") > -1) {
            return new FederationToken("1", "1", "1", 1, "1", "1");
        } else if (json != null && Tool.isGoodJson(json.toString())) {
            return DataGson.getInstance().fromJson(json, FederationToken.class);
        } else {
            return new FederationToken("1", "1", "1", 1, "1", "1");
        }


    }
}
