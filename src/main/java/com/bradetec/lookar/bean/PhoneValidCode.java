/*
 * Public-field holder for a code string and a registration flag; toString prints both, showing a
 * null code as 'null' in quotes.
 */
package com.bradetec.lookar.bean;

public class PhoneValidCode {
    /**
     * {"code":"string","isRegistered":true}
     */

    public String code;
    public boolean isRegistered;

    @Override
    public String toString() {
        return "PhoneValidCode{" +
                "code='" + code + '\'' +
                ", isRegistered=" + isRegistered +
                '}';
    }
}
