// Stand-in for the games SDK's client holder: keeps an API client under the kind it was made for.
package holders;

public final class Wrapper {
    public final int kind;
    public final Object target;

    public Wrapper(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
