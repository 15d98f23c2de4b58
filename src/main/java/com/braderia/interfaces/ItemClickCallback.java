/*
 * Receives the position and source name that DialogHelper.handleItemClick passes on.
 */
package com.braderia.interfaces;

public interface ItemClickCallback {

    void onClick(int position, String from);
}
