/*
 * Speaks the Redis wire protocol to a Sentinel over a plain socket. Each command method passes its
 * SENTINEL subcommand to send, which opens the connection on first use, writes the encoded command
 * and parses one reply. run hands every action, including close, to vertx.runOnContext and
 * delivers the action's value or exception to the caller's handler. All calls share the socket and
 * its reader until close sets the socket to null, after which the next command reconnects.
 */
package io.vertx.redis.sentinel;

import io.vertx.core.AsyncResult;
import io.vertx.core.Handler;
import io.vertx.core.Vertx;
import io.vertx.core.json.JsonArray;
import io.vertx.redis.RedisOptions;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.Callable;

import static java.nio.charset.StandardCharsets.UTF_8;

// A client of a Redis Sentinel: each call sends one SENTINEL command over one connection.
public class RedisSentinel {

  private final Vertx vertx;
  private final RedisOptions options;
  private Socket socket;
  private DataInputStream in;

  private RedisSentinel(Vertx vertx, RedisOptions options) {
    this.vertx = vertx;
    this.options = options;
  }

  public static RedisSentinel create(Vertx vertx, RedisOptions options) {
    return new RedisSentinel(vertx, options);
  }

  public void close(Handler<AsyncResult<Void>> handler) {
    run(handler, () -> {
      if (socket != null) {
        socket.close();
        socket = null;
      }
      return null;
    });
  }

  public RedisSentinel masters(Handler<AsyncResult<JsonArray>> handler) {
    return send(handler, JsonArray.class, "MASTERS");
  }

  public RedisSentinel master(String name, Handler<AsyncResult<JsonArray>> handler) {
    return send(handler, JsonArray.class, "MASTER", name);
  }

  public RedisSentinel slaves(String name, Handler<AsyncResult<JsonArray>> handler) {
    return send(handler, JsonArray.class, "SLAVES", name);
  }

  public RedisSentinel sentinels(String name, Handler<AsyncResult<JsonArray>> handler) {
    return send(handler, JsonArray.class, "SENTINELS", name);
  }

  public RedisSentinel getMasterAddrByName(String name, Handler<AsyncResult<JsonArray>> handler) {
    return send(handler, JsonArray.class, "GET-MASTER-ADDR-BY-NAME", name);
  }

  public RedisSentinel reset(String pattern, Handler<AsyncResult<Void>> handler) {
    return send(handler, Void.class, "RESET", pattern);
  }

  public RedisSentinel failover(String name, Handler<AsyncResult<String>> handler) {
    return send(handler, String.class, "FAILOVER", name);
  }

  public RedisSentinel ckquorum(String name, Handler<AsyncResult<String>> handler) {
    return send(handler, String.class, "CKQUORUM", name);
  }

  public RedisSentinel flushConfig(Handler<AsyncResult<Void>> handler) {
    return send(handler, Void.class, "FLUSHCONFIG");
  }

  private <T> RedisSentinel send(Handler<AsyncResult<T>> handler, Class<T> type, String... args) {
    return run(handler, () -> {
      if (socket == null) {
        // socket is assigned only after in is ready, so a failure here leaves socket null and the
        // next send tries to connect again.
        Socket connected = new Socket(options.getHost(), options.getPort());
        in = new DataInputStream(new BufferedInputStream(connected.getInputStream()));
        socket = connected;
      }
      ByteArrayOutputStream command = new ByteArrayOutputStream();
      // The array count adds one element for SENTINEL itself, and $8 is the byte length of
      // SENTINEL. For example, MASTERS is sent as *2\r\n$8\r\nSENTINEL\r\n$7\r\nMASTERS\r\n.
      command.write(("*" + (args.length + 1) + "\r\n$8\r\nSENTINEL\r\n").getBytes(UTF_8));
      for (String arg : args) {
        // Bulk lengths count UTF-8 bytes rather than chars, so a character encoded in two bytes
        // adds two to the length.
        byte[] bytes = arg.getBytes(UTF_8);
        command.write(("$" + bytes.length + "\r\n").getBytes(UTF_8));
        command.write(bytes);
        command.write("\r\n".getBytes(UTF_8));
      }
      command.writeTo(socket.getOutputStream());
      Object reply = read();
      // Replies to Void calls are dropped. A reply of any other type fails the cast with
      // ClassCastException, which run reports as a failure, while a null reply passes the cast.
      return type == Void.class ? null : type.cast(reply);
    });
  }

  private <T> RedisSentinel run(Handler<AsyncResult<T>> handler, Callable<T> action) {
    vertx.runOnContext(v -> {
      AsyncResult<T> result;
      try {
        // Every exception from the action becomes a failed result, including connect errors,
        // IOException and server errors thrown by read.
        result = new AsyncResult<>(action.call(), null);
      } catch (Exception e) {
        result = new AsyncResult<>(null, e);
      }
      handler.handle(result);
    });
    // This returns before the action runs, so the result arrives only through the handler.
    return this;
  }

  @SuppressWarnings("deprecation")
  private Object read() throws IOException {
    // The first byte selects the reply kind and readLine takes the rest of the line. At end of
    // stream, read gives -1 and readLine gives null, which is why an EOFException is thrown.
    int type = in.read();
    String line = in.readLine();
    if (line == null) {
      throw new EOFException("Connection closed by the server");
    }
    switch (type) {
      case '+':
        return line;
      case '-':
        // A server error is thrown with the server's own text, for example ERR No such master with
        // that name.
        throw new IllegalStateException(line);
      case ':':
        return Long.parseLong(line);
      case '$': {
        int length = Integer.parseInt(line);
        if (length < 0) {
          return null;
        }
        // The two extra bytes consume the trailing CRLF so that the next read starts at the next
        // reply. For $5, seven bytes are read and five are kept.
        byte[] bytes = new byte[length + 2];
        in.readFully(bytes);
        return new String(bytes, 0, length, UTF_8);
      }
      case '*': {
        int count = Integer.parseInt(line);
        if (count < 0) {
          return null;
        }
        JsonArray array = new JsonArray();
        for (int i = 0; i < count; i++) {
          // Elements are read recursively, so MASTERS yields an array of arrays, one per master.
          array.add(read());
        }
        return array;
      }
      default:
        throw new IOException("Unexpected reply: " + (char) type + line);
    }
  }
}
