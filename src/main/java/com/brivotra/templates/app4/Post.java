/*
 * An immutable, Serializable holder of a post's id, so it can travel in a Bundle.
 */
package com.brivotra.templates.app4;

import java.io.Serializable;

/**
 * A post; its id names the string array of its download links
 */
public final class Post implements Serializable {

    private final int id;

    public Post(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
