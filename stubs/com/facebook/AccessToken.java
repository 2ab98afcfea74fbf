// Stand-in for the Facebook SDK's com.facebook.AccessToken: sign-in never succeeds here, so there is never a token.
package com.facebook;

public final class AccessToken {
    private final String token;

    private AccessToken(String token) {
        this.token = token;
    }

    /** Always null. */
    public static AccessToken getCurrentAccessToken() {
        return null;
    }

    public String getToken() {
        return token;
    }
}
