// Stand-in for the games SDK's authentication result.
package games;

public final class AuthenticationResult {
    public final boolean authenticated;

    public AuthenticationResult(boolean signedIn) {
        this.authenticated = signedIn;
    }
}
