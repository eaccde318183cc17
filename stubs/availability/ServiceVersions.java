// Stand-in for the Play services version constants.
package availability;

public final class ServiceVersions {
    /** The lowest Play services version code that the games SDK works with. */
    public static final int MIN_VERSION = 230000000;

    private ServiceVersions() {
    }
}
