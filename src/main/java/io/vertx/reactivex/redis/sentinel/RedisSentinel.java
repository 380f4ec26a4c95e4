package io.vertx.reactivex.redis.sentinel;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.vertx.core.AsyncResult;
import io.vertx.core.Handler;
import io.vertx.core.json.JsonArray;
import io.vertx.lang.reactivex.RxGen;
import io.vertx.lang.reactivex.TypeArg;
import io.vertx.reactivex.core.Vertx;
import io.vertx.reactivex.core.impl.AsyncResultCompletable;
import io.vertx.reactivex.core.impl.AsyncResultSingle;
import io.vertx.redis.RedisOptions;

/**
 * Models a <a href="https://redis.io/topics/sentinel">redis sentinel</a> connection.
 */

@RxGen(io.vertx.redis.sentinel.RedisSentinel.class)
public class RedisSentinel {

  @Override
  public String toString() {
    return delegate.toString();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // This requires an exact class match, so a subclass instance is never equal, even when it
    // holds the same delegate.
    if (o == null || getClass() != o.getClass()) return false;
    RedisSentinel that = (RedisSentinel) o;
    // Equality and hashCode both follow the delegate. Two wrappers around one core instance
    // therefore compare equal and hash alike.
    return delegate.equals(that.delegate);
  }
  
  @Override
  public int hashCode() {
    return delegate.hashCode();
  }

  /**
   * Bridges the wrapped and core forms when this type is used as a generic argument. The first
   * function wraps a core sentinel and the second unwraps it.
   */
  public static final TypeArg<RedisSentinel> __TYPE_ARG = new TypeArg<>(    obj -> new RedisSentinel((io.vertx.redis.sentinel.RedisSentinel)obj),
    RedisSentinel::getDelegate
  );

  private final io.vertx.redis.sentinel.RedisSentinel delegate;
  
  public RedisSentinel(io.vertx.redis.sentinel.RedisSentinel delegate) {
    this.delegate = delegate;
  }

  public io.vertx.redis.sentinel.RedisSentinel getDelegate() {
    return delegate;
  }

  /**
   * Create a node representing a sentinel connection.
   * @param vertx the Vertx instance.
   * @param config connection options
   * @return sentinel node
   */
  public static RedisSentinel create(Vertx vertx, RedisOptions config) { 
    // The Rx Vertx is unwrapped because the core factory expects the core instance. The created
    // core sentinel is then wrapped again.
    return RedisSentinel.newInstance(io.vertx.redis.sentinel.RedisSentinel.create(vertx.getDelegate(), config));
  }

  public void close(Handler<AsyncResult<Void>> handler) { 
    delegate.close(handler);
  }

  public Completable rxClose() { 
    // The close runs only when the Completable is subscribed, and it runs again on each new
    // subscription. Calling rxClose without subscribing does nothing.
    return new AsyncResultCompletable(handler -> {
      close(handler);
    });
  }

  /**
   * Return the monitored masters
   *
   * @return a future notified once the masters information is available
   */
  public RedisSentinel masters(Handler<AsyncResult<JsonArray>> handler) { 
    delegate.masters(handler);
    // This returns this so calls can be chained. The JSON result reaches only the handler, never
    // the return value.
    return this;
  }

  /**
   * Return the monitored masters
   *
   * @return a future notified once the masters information is available
   */
  public Single<JsonArray> rxMasters() { 
    // The request is deferred in the same way: every subscription issues a fresh masters request.
    // To share one result across subscribers, cache it downstream.
    return new AsyncResultSingle<JsonArray>(handler -> {
      masters(handler);
    });
  }

  /**
   * Return the information of the specified master
   *
   * @param name the name of the master
   * @return a future notified once the master information is available
   */
  public RedisSentinel master(String name, Handler<AsyncResult<JsonArray>> handler) { 
    delegate.master(name, handler);
    return this;
  }

  /**
   * Return the information of the specified master
   *
   * @param name the name of the master
   * @return a future notified once the master information is available
   */
  public Single<JsonArray> rxMaster(String name) { 
    return new AsyncResultSingle<JsonArray>(handler -> {
      master(name, handler);
    });
  }

  /**
   * Return the currently connected slaves
   *
   * @param name the name of the master
   * @return a future notified once the slaves information is available
   */
  public RedisSentinel slaves(String name, Handler<AsyncResult<JsonArray>> handler) { 
    delegate.slaves(name, handler);
    return this;
  }

  /**
   * Return the currently connected slaves
   *
   * @param name the name of the master
   * @return a future notified once the slaves information is available
   */
  public Single<JsonArray> rxSlaves(String name) { 
    return new AsyncResultSingle<JsonArray>(handler -> {
      slaves(name, handler);
    });
  }

  /**
   * Return the currently connected sentinels on the same master
   *
   * @param name the name of the master
   * @return a future notified once the sentinels information is available
   */
  public RedisSentinel sentinels(String name, Handler<AsyncResult<JsonArray>> handler) { 
    delegate.sentinels(name, handler);
    return this;
  }

  /**
   * Return the currently connected sentinels on the same master
   *
   * @param name the name of the master
   * @return a future notified once the sentinels information is available
   */
  public Single<JsonArray> rxSentinels(String name) { 
    return new AsyncResultSingle<JsonArray>(handler -> {
      sentinels(name, handler);
    });
  }

  /**
   * Get the address of the master
   *
   * @param name the name of the master
   * @return a future notified once the master address is available
   */
  public RedisSentinel getMasterAddrByName(String name, Handler<AsyncResult<JsonArray>> handler) { 
    delegate.getMasterAddrByName(name, handler);
    return this;
  }

  /**
   * Get the address of the master
   *
   * @param name the name of the master
   * @return a future notified once the master address is available
   */
  public Single<JsonArray> rxGetMasterAddrByName(String name) { 
    return new AsyncResultSingle<JsonArray>(handler -> {
      getMasterAddrByName(name, handler);
    });
  }

  /**
   * Reset all masters that match the pattern
   *
   * @param pattern the pattern to match the master names
   * @return a future notified on completion
   */
  public RedisSentinel reset(String pattern, Handler<AsyncResult<Void>> handler) { 
    delegate.reset(pattern, handler);
    return this;
  }

  /**
   * Reset all masters that match the pattern
   *
   * @param pattern the pattern to match the master names
   * @return a future notified on completion
   */
  public Completable rxReset(String pattern) { 
    // This completes with no value once the reset succeeds, and an error from the handler becomes
    // onError.
    return new AsyncResultCompletable(handler -> {
      reset(pattern, handler);
    });
  }

  /**
   * Perform a fail over of a master
   *
   * @param name the name of the master
   * @return a future notified on completion
   */
  public RedisSentinel failover(String name, Handler<AsyncResult<String>> handler) { 
    delegate.failover(name, handler);
    return this;
  }

  /**
   * Perform a fail over of a master
   *
   * @param name the name of the master
   * @return a future notified on completion
   */
  public Single<String> rxFailover(String name) { 
    // The Single emits the string reply that the handler receives, and it is re-sent on every
    // subscription.
    return new AsyncResultSingle<String>(handler -> {
      failover(name, handler);
    });
  }

  /**
   * Check if the cluster have enough sentinels.
   *
   * @param name the name of the master
   * @return a future notified on completion
   */
  public RedisSentinel ckquorum(String name, Handler<AsyncResult<String>> handler) { 
    delegate.ckquorum(name, handler);
    return this;
  }

  /**
   * Check if the cluster have enough sentinels.
   *
   * @param name the name of the master
   * @return a future notified on completion
   */
  public Single<String> rxCkquorum(String name) { 
    return new AsyncResultSingle<String>(handler -> {
      ckquorum(name, handler);
    });
  }

  /**
   * Force sentinel to rewrite its configuration on disk, including the current
   * Sentinel state.
   *
   * @return a future notified on completion
   */
  public RedisSentinel flushConfig(Handler<AsyncResult<Void>> handler) { 
    delegate.flushConfig(handler);
    return this;
  }

  /**
   * Force sentinel to rewrite its configuration on disk, including the current
   * Sentinel state.
   *
   * @return a future notified on completion
   */
  public Completable rxFlushConfig() { 
    return new AsyncResultCompletable(handler -> {
      flushConfig(handler);
    });
  }


  public static RedisSentinel newInstance(io.vertx.redis.sentinel.RedisSentinel arg) {
    // A null core instance maps to null instead of a wrapper around a null delegate.
    return arg != null ? new RedisSentinel(arg) : null;
  }
}
