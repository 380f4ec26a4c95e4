/*
 * Connects to a Sentinel at the host and port given as the first two arguments. It then prints the
 * masters, the address of the master named by the third argument and that master's quorum check,
 * blocking on each Rx call, and finally closes the connection.
 */
package examples;

import io.vertx.reactivex.core.Vertx;
import io.vertx.reactivex.redis.sentinel.RedisSentinel;
import io.vertx.redis.RedisOptions;

// Usage: RedisSentinelExample host port masterName
public class RedisSentinelExample {

  public static void main(String[] args) {
    Vertx vertx = new Vertx(io.vertx.core.Vertx.vertx());
    RedisSentinel sentinel = RedisSentinel.create(vertx, new RedisOptions().setHost(args[0]).setPort(Integer.parseInt(args[1])));
    String name = args[2];
    try {
      System.out.println("masters: " + sentinel.rxMasters().blockingGet());
      System.out.println("address of " + name + ": " + sentinel.rxGetMasterAddrByName(name).blockingGet());
      System.out.println("quorum: " + sentinel.rxCkquorum(name).blockingGet());
    } catch (RuntimeException e) {
      System.out.println("error: " + e.getMessage());
    }
    sentinel.rxClose().blockingAwait();
  }
}
