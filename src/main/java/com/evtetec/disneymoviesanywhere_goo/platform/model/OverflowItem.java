/*
 * Plain holder for one overflow entry: an int id, a drawable resource id and a title. The id is
 * set only by the constructor, while the title and the drawable can be replaced later through
 * their setters.
 */
package com.evtetec.disneymoviesanywhere_goo.platform.model;

public class OverflowItem {
    private int id;
    private int drawableResource;
    private String title;

    public OverflowItem(int id, int drawableRes, String title) {
        this.id = id;
        this.drawableResource = drawableRes;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public int getDrawableResource() {
        return drawableResource;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title){
        this.title = title;
    }

    public void setDrawableResource(int drawableResource){
        this.drawableResource = drawableResource;
    }
}
