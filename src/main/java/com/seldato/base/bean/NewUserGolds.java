package com.seldato.base.bean;

/**
 * Payload of /api/user/newUser: the new-user gift the user already took (null while not taken);
 * the callers only tell null from not null.
 */
public class NewUserGolds {
}
