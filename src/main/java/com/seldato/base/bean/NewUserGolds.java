package com.seldato.base.bean;

/**
 * Payload of /api/user/newUser: the new-user gift the user already took (null while not taken).
 */
public class NewUserGolds {
    private int golds;

    public int getGolds() {
        return golds;
    }
}
