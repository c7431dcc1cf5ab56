/*
 * Declares an empty class that holds no state and has only a no-argument constructor.
 */
package com.calrerex.themer.ui;

class EmptyMarker {
    EmptyMarker() {
    }
}
