// Stand-in for the games SDK's authentication result.
package Q0;

public final class a_2 {
    public final boolean a;

    public a_2(boolean signedIn) {
        this.a = signedIn;
    }
}
