package com.dalsaren.clashot.ui.widgets.bounce;

/**
 * Types shared by the bounce views: the axis they scroll along and the ends that may be pulled
 * past the content.
 */
public interface BounceBase {

    /**
     * The axis the bounce view scrolls along.
     */
    enum Orientation {
        VERTICAL,
        HORIZONTAL
    }

    /**
     * Which ends may bounce. START is the top (or left when horizontal) and END the bottom (or
     * right).
     */
    enum Mode {
        DISABLED,
        PULL_FROM_START,
        PULL_FROM_END,
        BOTH;

        public boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        public boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }
}
