/*
 * Runs each Sentinel command through the Rx wrapper against a live sentinel monitoring a master
 * named mymaster that has no replicas. The tests check replies, server errors, null replies,
 * reconnection after close, and wrapper equality. All tests share one client, so its connection
 * carries over from test to test.
 */
package io.vertx.reactivex.redis.sentinel;

import io.vertx.core.json.JsonArray;
import io.vertx.reactivex.core.Vertx;
import io.vertx.redis.RedisOptions;
import java.net.ConnectException;
import org.junit.Test;

import static org.junit.Assert.*;

// Needs the master on 6379 and the sentinel on 26379 that .ci/run starts.
public class RedisSentinelTest {

  private static final Vertx vertx = new Vertx(io.vertx.core.Vertx.vertx());
  private static final RedisSentinel sentinel = RedisSentinel.create(vertx, new RedisOptions().setPort(26379));

  @Test
  public void mastersListsTheMonitoredMaster() {
    JsonArray masters = sentinel.rxMasters().blockingGet();
    // Each master is a flat list of names and values, so index 1 of the first master holds its
    // name.
    assertEquals("mymaster", masters.getJsonArray(0).getString(1));
  }

  @Test
  public void masterGivesItsFieldsOrTheServerError() throws Exception {
    JsonArray master = sentinel.rxMaster("mymaster").blockingGet();
    assertEquals("name", master.getString(0));
    assertEquals("mymaster", master.getString(1));
    // The -ERR reply reaches the subscriber as an error whose message is the server's line without
    // the leading dash.
    sentinel.rxMaster("nosuch").test().await().assertErrorMessage("ERR No such master with that name");
  }

  @Test
  public void slavesAndSentinelsOfALoneMasterAreEmpty() {
    assertEquals(0, sentinel.rxSlaves("mymaster").blockingGet().size());
    assertEquals(0, sentinel.rxSentinels("mymaster").blockingGet().size());
  }

  @Test
  public void getMasterAddrByNameGivesTheAddressOrNull() {
    // The address arrives as two bulk strings, so the port is the string "6379" rather than a
    // number.
    assertEquals("[\"127.0.0.1\",\"6379\"]", sentinel.rxGetMasterAddrByName("mymaster").blockingGet().toString());
    // An unknown master gets a null array reply, which read turns into null.
    assertNull(sentinel.rxGetMasterAddrByName("nosuch").blockingGet());
  }

  @Test
  public void failoverWithNoReplicaFails() throws Exception {
    sentinel.rxFailover("mymaster").test().await().assertError(e -> e.getMessage().startsWith("NOGOODSLAVE"));
  }

  @Test
  public void ckquorumResetFlushConfigAndClose() {
    assertTrue(sentinel.rxCkquorum("mymaster").blockingGet().startsWith("OK "));
    sentinel.rxReset("nosuch*").blockingAwait();
    sentinel.rxFlushConfig().blockingAwait();
    sentinel.rxClose().blockingAwait();
    // close sets the socket to null, so this call succeeds on a fresh connection, and the list has
    // one entry for the single master.
    assertEquals(1, sentinel.rxMasters().blockingGet().size());
  }

  @Test
  public void refusedConnectionFails() throws Exception {
    RedisSentinel closed = RedisSentinel.create(vertx, new RedisOptions().setPort(1));
    // The refused connect throws from the Socket constructor, and run delivers that exception as
    // the failure.
    closed.rxMasters().test().await().assertError(ConnectException.class);
  }

  @Test
  public void wrapperFollowsItsDelegate() {
    RedisSentinel other = RedisSentinel.newInstance(sentinel.getDelegate());
    // Equality and hash code are expected to follow the delegate, not the wrapper instance.
    assertEquals(sentinel, other);
    assertEquals(sentinel.hashCode(), other.hashCode());
    assertNull(RedisSentinel.newInstance(null));
    assertEquals(sentinel, RedisSentinel.__TYPE_ARG.wrap(sentinel.getDelegate()));
    assertSame(sentinel.getDelegate(), RedisSentinel.__TYPE_ARG.unwrap(sentinel));
  }
}
