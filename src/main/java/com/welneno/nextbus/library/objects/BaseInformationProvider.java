package com.welneno.nextbus.library.objects;

/**
 * Any REST model that has some combination of tag and title
 * implementing this will make it more easily accessible to the List values
 * That should be data bound.
 *
 */
public interface BaseInformationProvider {
    public String getTag();
    public String getTitle();
}
