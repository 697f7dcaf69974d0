// Stand-in for the Facebook SDK's Profile: the signed-in user's cached profile.
package com.facebook;

public class Profile {
    private static Profile current;

    public static void setCurrentProfile(Profile profile) {
        current = profile;
    }
}
