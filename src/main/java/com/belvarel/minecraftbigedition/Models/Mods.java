/*
 * Holds one mod as read from Firebase with getValue(Mods.class), which needs the public
 * no-argument constructor and fills fields through the matching setters.
 */
package com.belvarel.minecraftbigedition.Models;

import java.util.HashMap;

/**
 * One of the mods stored under "mods/<category>/<id>". descriptions maps a language code to its text,
 * images an image key such as "image1" to its link.
 */
public class Mods {
    private String id;
    private String name;
    private String category;
    private String fileLink;
    private String fileName;
    /**
     * Null until set, so a mod stored without descriptions gives null here, not an empty map.
     */
    private HashMap<String, String> descriptions;
    /**
     * Also null when absent; the keys are the stored child names, and iteration follows HashMap
     * order rather than stored order.
     */
    private HashMap<String, String> images;

    public Mods() { }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setFileLink(String fileLink) {
        this.fileLink = fileLink;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public HashMap<String, String> getDescriptions() {
        return descriptions;
    }

    public void setDescriptions(HashMap<String, String> descriptions) {
        this.descriptions = descriptions;
    }

    public HashMap<String, String> getImages() {
        return images;
    }

    public void setImages(HashMap<String, String> images) {
        this.images = images;
    }
}
