/*
 * The game reacts to a platform dialog through one of these two methods.
 */
package com.elvito.struggletosurvive;

/**
 * The answer to a dialog that the platform shows: yes runs onConfirm, no runs onCancel.
 */
public interface DialogCallback {
    void onConfirm();

    void onCancel();
}
