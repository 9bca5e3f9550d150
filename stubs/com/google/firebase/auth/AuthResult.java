package com.google.firebase.auth;

/**
 * Stand-in for Firebase Authentication's sign-in result. The app reads nothing from it.
 */
public class AuthResult {
}
