// Stand-in for the mobile services' task: already complete, with a result or an exception.
package b.b.d.a;

public class f<T> {
    private final T result;
    private final Exception exception;

    public f(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public f<T> c(e<T> listener) {
        if (g()) listener.onSuccess(result);
        return this;
    }

    public f<T> b(d listener) {
        if (!g()) listener.onFailure(exception);
        return this;
    }

    public boolean g() {
        return exception == null;
    }

    public T e() {
        return result;
    }

    public Exception d() {
        return exception;
    }
}
