/*
 * A stored skin that is read only: the no-argument constructor lets getValue(Skins.class) create
 * it, and it exposes getters alone.
 */
package com.belvarel.minecraftbigedition.Models;

/**
 * A skin stored under "skins/<category>/<id>".
 */
public class Skins {
    private String id;
    private String imageLink;
    private String category;

    public Skins() { }

    public String getId() {
        return id;
    }

    public String getImageLink() {
        return imageLink;
    }

    public String getCategory() {
        return category;
    }
}
