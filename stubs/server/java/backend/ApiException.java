/*
 * Stand-in backend for the app's tests and start command, not part of the app: a refused call of the
 * replacement Waaa server, answered as {"error": code, "message": message} with a user-facing Chinese message.
 */
package backend;

class ApiException extends RuntimeException {
    private static final long serialVersionUID = 1L;
    final int code;

    ApiException(int code, String message) {
        super(message);
        this.code = code;
    }
}
