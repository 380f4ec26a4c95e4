package io.vertx.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// Stand-in for the framework's Vertx: one daemon thread that runs the actions handed to it in turn.
public class Vertx {

  private final ExecutorService context = Executors.newSingleThreadExecutor(action -> {
    Thread thread = new Thread(action, "vertx-context");
    thread.setDaemon(true);
    return thread;
  });

  public static Vertx vertx() {
    return new Vertx();
  }

  public void runOnContext(Handler<Void> action) {
    context.execute(() -> action.handle(null));
  }
}
