// Stand-in for the Play services OnFailureListener.
package e1;

public interface e_2 {
    void d(Exception e);
}
