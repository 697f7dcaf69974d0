// Stand-in for the Facebook SDK's FacebookAuthorizationException (a refused sign-in).
package com.facebook;

public class FacebookAuthorizationException extends FacebookException {
    public FacebookAuthorizationException(String message) {
        super(message);
    }
}
