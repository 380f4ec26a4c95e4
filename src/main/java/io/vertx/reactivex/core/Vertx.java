/*
 * Wraps a core Vertx so that Rx-style classes can accept it, and getDelegate returns the wrapped
 * instance.
 */
package io.vertx.reactivex.core;

import io.vertx.lang.reactivex.RxGen;

@RxGen(io.vertx.core.Vertx.class)
public class Vertx {

  private final io.vertx.core.Vertx delegate;

  public Vertx(io.vertx.core.Vertx delegate) {
    this.delegate = delegate;
  }

  public io.vertx.core.Vertx getDelegate() {
    return delegate;
  }
}
