/*
 * Completion callback; NextButtonListener calls onFinished(true) when the tooltip's last page is
 * confirmed.
 */
package com.calrerex.themer;

public interface DialogActionListener {
    void onFinished(boolean finished);
}
