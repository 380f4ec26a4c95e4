package io.vertx.core;

// Stand-in for the framework's AsyncResult: only what this project calls.
public class AsyncResult<T> {

  private final T result;
  private final Throwable cause;

  public AsyncResult(T result, Throwable cause) {
    this.result = result;
    this.cause = cause;
  }

  public T result() {
    return result;
  }

  public Throwable cause() {
    return cause;
  }

  public boolean succeeded() {
    return cause == null;
  }
}
