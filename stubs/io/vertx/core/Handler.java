package io.vertx.core;

// Stand-in for the framework's Handler: only what this project calls.
public interface Handler<E> {
  void handle(E event);
}
