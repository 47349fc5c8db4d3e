/*
 * Enumerates the kinds of token a streaming JSON reader reports: a structure boundary, a name, a
 * scalar value or the end of input.
 */
package com.google.mdr.stream;

/**
 * A structure or name/value pair token within a JSON stream.
 *
 * <p>For example, the JSON document <code>{"a":true}</code> would parse to the following sequence:
 * <ol>
 * <li>{@link #BEGIN_OBJECT}
 * <li>{@link #NAME} with value <code>"a"</code>
 * <li>{@link #BOOLEAN} with value <code>true</code>
 * <li>{@link #END_OBJECT}
 * <li>{@link #END_DOCUMENT}.
 * </ol>
 *
 */
public enum JsonToken {
  BEGIN_ARRAY,
  END_ARRAY,
  BEGIN_OBJECT,
  END_OBJECT,
  NAME,
  STRING,
  NUMBER,
  BOOLEAN,
  NULL,
  END_DOCUMENT
}
