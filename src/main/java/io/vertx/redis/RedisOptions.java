/*
 * Holds the host and port that the client connects to, defaulting to localhost and 6379. The
 * setters return this so that calls can be chained.
 */
package io.vertx.redis;

// Where the client connects.
public class RedisOptions {

  private String host = "localhost";
  private int port = 6379;

  public String getHost() {
    return host;
  }

  public RedisOptions setHost(String host) {
    this.host = host;
    return this;
  }

  public int getPort() {
    return port;
  }

  public RedisOptions setPort(int port) {
    this.port = port;
    return this;
  }
}
