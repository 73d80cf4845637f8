package com.belvarel.minecraftbigedition.Interfaces;

/**
 * Told by CategorieAdapter which category was tapped, so that its host lists that category's items.
 */
public interface Category {
    void refresh(String id);
}
