// Stand-in for the AppLovin MAX SDK (not the real SDK): a load or display error.
package com.applovin.mediation;

public interface MaxError {
    int getCode();
    String getMessage();

    final class Impl implements MaxError {
        private final int code;
        private final String message;

        public Impl(int code, String message) {
            this.code = code;
            this.message = message;
        }

        @Override public int getCode() { return code; }
        @Override public String getMessage() { return message; }
    }
}
