// Stand-in for Google sign-in's GoogleSignInOptions: what a sign-in asks for.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();
    private boolean email;
    private boolean id;
    private String serverClientId;

    public static class Builder {
        private final GoogleSignInOptions options = new GoogleSignInOptions();

        public Builder(GoogleSignInOptions base) {
            options.email = base.email;
            options.id = base.id;
            options.serverClientId = base.serverClientId;
        }

        public Builder requestEmail() {
            options.email = true;
            return this;
        }

        public Builder requestId() {
            options.id = true;
            return this;
        }

        public Builder requestIdToken(String serverClientId) {
            options.serverClientId = serverClientId;
            return this;
        }

        /**
         * Returns the builder's own object, which later builder calls still change; real Google
         * sign-in builds a new one.
         */
        public GoogleSignInOptions build() {
            return options;
        }
    }
}
