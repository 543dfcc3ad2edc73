// Stand-in for the mobile services' task success listener.
package b.b.d.a;

public interface e<T> {
    void onSuccess(T result);
}
