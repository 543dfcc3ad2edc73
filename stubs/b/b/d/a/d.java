// Stand-in for the mobile services' task failure listener.
package b.b.d.a;

public interface d {
    void onFailure(Exception e);
}
