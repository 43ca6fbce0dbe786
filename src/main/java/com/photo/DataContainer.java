/*
 * Holds one image URL; the grid adapter and the full-screen pager both read only this field.
 */
package com.photo;

import java.io.Serializable;

/**
 * One image of the grid. Serializable because the loaded list travels to the viewer in an Intent.
 */
public class DataContainer implements Serializable {
    public String image;
}
