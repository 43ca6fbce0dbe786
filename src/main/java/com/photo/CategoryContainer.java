/*
 * Carries one drawer row, its title and picture URL, between the SQLite cache, the drawer adapter
 * and the tests.
 */
package com.photo;

/**
 * One category of the drawer: its name and the URL of its picture.
 */
public class CategoryContainer {
    public String title;
    public String image;
}
