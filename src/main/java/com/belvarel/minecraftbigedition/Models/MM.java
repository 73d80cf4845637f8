package com.belvarel.minecraftbigedition.Models;

/**
 * One row of the mixed favourites list: a liked map or mod. type is "maps" or "mods", category the
 * key under which the item is stored.
 */
public class MM {
    private String type;
    private String id;
    private String name;
    private String description;
    private String imageLink;
    private String category;

    public MM(String type, String id, String name, String description, String imageLink, String category) {
        this.type = type;
        this.id = id;
        this.name = name;
        this.description = description;
        this.imageLink = imageLink;
        this.category = category;
    }

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImageLink() {
        return imageLink;
    }

    public String getCategory() {
        return category;
    }
}
