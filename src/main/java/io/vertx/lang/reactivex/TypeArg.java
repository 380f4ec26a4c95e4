package io.vertx.lang.reactivex;

import java.util.function.Function;

// Converts between an Rx wrapper type and the core type it wraps.
public class TypeArg<T> {

  private final Function<Object, T> wrap;
  private final Function<T, Object> unwrap;

  public TypeArg(Function<Object, T> wrap, Function<T, Object> unwrap) {
    this.wrap = wrap;
    this.unwrap = unwrap;
  }

  public T wrap(Object o) {
    return wrap.apply(o);
  }

  public Object unwrap(T o) {
    return unwrap.apply(o);
  }
}
