package com.belvarel.minecraftbigedition.Interfaces;

/**
 * Called by the favourite adapters after a favourite was removed, so that the list is read again.
 */
public interface DeleteFavorites {
    void reload();
}
