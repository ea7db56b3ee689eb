/*
 * Plain holder for one place. The lat, lon and zoom fields are kept as text and filled and read
 * through setters and getters.
 */
package com.veldabex.common;

/**
 * A place of an area, with the zoom the map opens it at.
 */
public class LocationFeed {
    private int id;
    private String name;
    private String lat;
    private String lon;
    private String area;
    private String zoom;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public String getLat() { return lat; }
    public void setLat(String lat) { this.lat = lat; }

    public String getLon() { return lon; }
    public void setLon(String lon) { this.lon = lon; }

    /**
     * Area has a setter but no getter, so it can be written here but not read back through this
     * class.
     */
    public void setArea(String area) { this.area = area; }

    public String getZoom() { return zoom; }
    public void setZoom(String zoom) { this.zoom = zoom; }
}
