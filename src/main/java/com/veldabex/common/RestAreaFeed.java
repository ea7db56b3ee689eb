/*
 * Plain holder for one rest area. Its fields are kept as text and set one by one.
 */
package com.veldabex.common;

/**
 * A rest area of a state, shown as a marker on the traffic map.
 */
public class RestAreaFeed {
    private int id;
    private String name;
    private String lat;
    private String lon;
    private String area;
    private String info;

    /**
     * Id and area have setters only, so neither can be read back through this class.
     */
    public void setId(int id) { this.id = id; }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public String getLat() { return lat; }
    public void setLat(String lat) { this.lat = lat; }

    public String getLon() { return lon; }
    public void setLon(String lon) { this.lon = lon; }

    public void setArea(String area) { this.area = area; }

    public String getInfo() { return info; }
    public void setInfo(String info) { this.info = info; }
}
