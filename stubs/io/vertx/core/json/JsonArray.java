/*
 * Holds values in a list; unlike Vert.x's JsonArray, it defines no equals, so arrays compare by
 * identity.
 */
package io.vertx.core.json;

import java.util.ArrayList;
import java.util.List;

// Stand-in for the framework's JsonArray: only what this project calls.
public class JsonArray {

  private final List<Object> list = new ArrayList<>();

  public JsonArray add(Object value) {
    list.add(value);
    return this;
  }

  public int size() {
    return list.size();
  }

  public String getString(int pos) {
    return (String) list.get(pos);
  }

  public JsonArray getJsonArray(int pos) {
    return (JsonArray) list.get(pos);
  }

  @Override
  public String toString() {
    StringBuilder json = new StringBuilder("[");
    for (Object value : list) {
      if (json.length() > 1) json.append(',');
      if (value instanceof String) {
        json.append('"');
        for (char c : ((String) value).toCharArray()) {
          if (c == '"' || c == '\\') json.append('\\').append(c);
          else if (c < 0x20) json.append(String.format("\\u%04x", (int) c));
          else json.append(c);
        }
        json.append('"');
      } else {
        json.append(value);
      }
    }
    return json.append(']').toString();
  }
}
