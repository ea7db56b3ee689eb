/*
 * Holds the attribute map given to init plus a public list of MultiStopDirection entries that
 * starts empty.
 */
package com.welneno.nextbus.library.objects;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Multiple Directions that contain predictions
 */
public class MultiStopPredictions implements MapInitializable {
    public Map<String,String> attribs;

    @Override
    public void init(Map<String, String> attribs) {
        // Stores the given map itself, not a copy, so later changes to that map show through
        // attribs.
        this.attribs = attribs;
    }

    public List<MultiStopDirection> directions = new ArrayList<MultiStopDirection>();
}
