/*
 * Serializable base of Result; neither constructor keeps any state.
 */
package app.media.model;

import java.io.Serializable;

public class Summary implements Serializable {
    public Summary() {

    }

    public Summary(long totalSize) {

    }
}
