/*
 * Stand-in for the channel SDK's user info bean, which no registry serves: it holds the game
 * server's login answer and prints its fields.
 */
package com.junhai.base.bean;

public class UserInfo {
    private String accessToken;
    private String userId;
    private String uniqueId;

    public void setAccessToken(String accessToken) { this.accessToken = accessToken; }
    public void setUserId(String userId) { this.userId = userId; }
    public void setUniqueId(String uniqueId) { this.uniqueId = uniqueId; }

    @Override
    public String toString() {
        return "UserInfo{accessToken=" + accessToken + ", userId=" + userId + ", uniqueId=" + uniqueId + "}";
    }
}
