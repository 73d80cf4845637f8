package com.belvarel.minecraftbigedition.Models;

/**
 * A category as stored under "modsCategories", "mapsCategories" and "skinsCategories".
 */
public class TestMod {
    private String id;
    private String name;
    private String imageLink;

    public TestMod() { }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageLink() {
        return imageLink;
    }
}
