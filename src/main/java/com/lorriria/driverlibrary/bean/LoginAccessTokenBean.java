/*
 * Carries the access token, status code and message of a sign-in answer.
 */
package com.lorriria.driverlibrary.bean;

/**
 * Sign-in answer sent to the game: status 1 success, 0 failure.
 */
public class LoginAccessTokenBean {
    public String accessToken;
    public int status;
    public String msg;
}
