/*
 * Plain holder for one camera row. Its setters fill it and its getters read it back, with no
 * checks or conversion, so each field stays exactly as set and the String fields stay null until
 * set.
 */
package com.veldabex.common;

/**
 * A traffic camera: its feed address, the group it is listed under, where it stands and whether it is video.
 */
public class CameraFeed {
    private int id;
    private int parentid;
    private String name;
    private String url;
    private String groupName;
    /**
     * Coordinates are kept as text, just as they are set; nothing here parses them.
     */
    private String lat;
    private String lon;
    /**
     * CamerasGridViewActivity calls equals("video") on this value to choose the video screen, so
     * it must be set before a camera in the grid is tapped.
     */
    private String type;
    private String state;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }

    public int getParentid() { return parentid; }
    public void setParentid(int parentid) { this.parentid = parentid; }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }

    public String getGroupName() { return groupName; }
    public void setGroupName(String groupName) { this.groupName = groupName; }

    public String getLat() { return lat; }
    public void setLat(String lat) { this.lat = lat; }

    public String getLon() { return lon; }
    public void setLon(String lon) { this.lon = lon; }

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }

    public String getState() { return state; }
    public void setState(String state) { this.state = state; }
}
