package io.vertx.lang.reactivex;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

// Marks an Rx wrapper with the type it wraps.
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RxGen {
  Class<?> value();
}
