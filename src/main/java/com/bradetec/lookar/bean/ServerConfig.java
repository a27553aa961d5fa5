/*
 * Holds four settings: a cloud id string, a phone-number token expiration value, and two user AR
 * counts, one local and one server. They are plain getters and setters with no validation, so
 * unset fields read as null or 0.
 */
package com.bradetec.lookar.bean;

public class ServerConfig {

    private String cloudTcId;
    /**
     * Stored as a bare int; no unit is recorded or converted here.
     */
    private int phoneNumberTokenExpirationTime;
    private int userArLocalCount;
    private int userArServerCount;

    public int getPhoneNumberTokenExpirationTime() {
        return phoneNumberTokenExpirationTime;
    }

    public void setPhoneNumberTokenExpirationTime(int phoneNumberTokenExpirationTime) {
        this.phoneNumberTokenExpirationTime = phoneNumberTokenExpirationTime;
    }

    public int getUserArLocalCount() {
        return userArLocalCount;
    }

    public void setUserArLocalCount(int userArLocalCount) {
        this.userArLocalCount = userArLocalCount;
    }

    public int getUserArServerCount() {
        return userArServerCount;
    }

    public void setUserArServerCount(int userArServerCount) {
        this.userArServerCount = userArServerCount;
    }

    public String getCloudTcId() {
        return cloudTcId;
    }

    public void setCloudTcId(String cloudTcId) {
        this.cloudTcId = cloudTcId;
    }
}
