package com.lanvivia.util2;

/**
 * Checks of what the user typed: user names of 6-15 characters, passwords of 6-30.
 */
public class InputValidator {
    public static boolean isValidUsername(String username) {
        return username != null && username.length() >= 6 && username.length() <= 15;
    }

    public static boolean isValidPassword(String password) {
        return password != null && password.length() >= 6 && password.length() <= 30;
    }

    /** Same as isValidUsername. */
    public static boolean validUsername(String username) {
        return isValidUsername(username);
    }

    /** Same as isValidPassword. */
    public static boolean validPassword(String password) {
        return isValidPassword(password);
    }
}
