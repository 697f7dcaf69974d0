// Stand-in for Google sign-in's GoogleSignInAccount: the signed-in account.
package com.google.android.gms.auth.api.signin;

/**
 * Holds the signed-in account's id token, id, email and display name, fixed at construction.
 */
public class GoogleSignInAccount {
    private final String idToken;
    private final String id;
    private final String email;
    private final String displayName;

    public GoogleSignInAccount(String idToken, String id, String email, String displayName) {
        this.idToken = idToken;
        this.id = id;
        this.email = email;
        this.displayName = displayName;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }
}
