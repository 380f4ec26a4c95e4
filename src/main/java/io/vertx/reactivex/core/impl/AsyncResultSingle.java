/*
 * Adapts a callback-style Vert.x call into an RxJava Single. Each subscription runs the call
 * again, and the AsyncResult it reports becomes onSuccess with its result or onError with its
 * cause.
 */
package io.vertx.reactivex.core.impl;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposables;
import io.vertx.core.AsyncResult;
import io.vertx.core.Handler;

// A Single that runs the call on each subscription and emits its result or failure.
public class AsyncResultSingle<T> extends Single<T> {

  private final Handler<Handler<AsyncResult<T>>> subscriptionConsumer;

  public AsyncResultSingle(Handler<Handler<AsyncResult<T>>> subscriptionConsumer) {
    this.subscriptionConsumer = subscriptionConsumer;
  }

  @Override
  protected void subscribeActual(SingleObserver<? super T> observer) {
    // onSubscribe must be called before any other signal. The empty disposable does not stop the
    // call, so the observer is still signalled after disposal.
    observer.onSubscribe(Disposables.empty());
    subscriptionConsumer.handle(ar -> {
      if (ar.succeeded()) {
        observer.onSuccess(ar.result());
      } else {
        observer.onError(ar.cause());
      }
    });
  }
}
