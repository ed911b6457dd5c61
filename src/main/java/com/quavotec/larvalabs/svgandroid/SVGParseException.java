package com.quavotec.larvalabs.svgandroid;

/**
 * Thrown when programmers mess up parsing SVGs.  Generally a bad thing.
 */
public class SVGParseException extends RuntimeException {
    /**
     * Unchecked, so callers need no throws clause. Each constructor passes its arguments to
     * RuntimeException.
     */
    public SVGParseException(String message) {
        super(message);
    }

    public SVGParseException(String message, Throwable cause) {
        super(message, cause);
    }

    public SVGParseException(Throwable cause) {
        super(cause);
    }
}
