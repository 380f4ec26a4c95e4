/*
 * Adapts a callback-style Vert.x call into an RxJava Completable. Each subscription runs the call
 * again, and the AsyncResult it reports becomes onComplete or onError.
 */
package io.vertx.reactivex.core.impl;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposables;
import io.vertx.core.AsyncResult;
import io.vertx.core.Handler;

// A Completable that runs the call on each subscription and completes or fails with it.
public class AsyncResultCompletable extends Completable {

  private final Handler<Handler<AsyncResult<Void>>> subscriptionConsumer;

  public AsyncResultCompletable(Handler<Handler<AsyncResult<Void>>> subscriptionConsumer) {
    this.subscriptionConsumer = subscriptionConsumer;
  }

  @Override
  protected void subscribeActual(CompletableObserver observer) {
    // onSubscribe must be called before any other signal. The empty disposable does not stop the
    // call, so the observer is still signalled after disposal.
    observer.onSubscribe(Disposables.empty());
    subscriptionConsumer.handle(ar -> {
      if (ar.succeeded()) {
        observer.onComplete();
      } else {
        observer.onError(ar.cause());
      }
    });
  }
}
