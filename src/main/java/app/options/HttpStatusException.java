/*
 * An IOException that carries an HTTP status code. Each constructor passes down to the
 * three-argument one, which appends the code to the message.
 */
package app.options;

import java.io.IOException;

public final class HttpStatusException extends IOException {
  private final int statusCode;

  public HttpStatusException(int statusCode) {
    this("Http request failed", statusCode);
  }

  public HttpStatusException(String detailMessage, int statusCode) {
    this(detailMessage, statusCode, null);
  }

  public HttpStatusException(String detailMessage, int statusCode, Throwable cause) {
    // With the one-argument constructor and code 404, the message reads "Http request failed,
    // status code: 404".
    super(detailMessage + ", status code: " + statusCode, cause);
    this.statusCode = statusCode;
  }
}
