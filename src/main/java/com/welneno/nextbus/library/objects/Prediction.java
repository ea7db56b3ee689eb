package com.welneno.nextbus.library.objects;

import java.util.Map;

/**
 * A prediction of a direction, with its attributes as the feed gives them
 */
public class Prediction implements MapInitializable {
    public Map<String,String> attribs;

    @Override
    public void init(Map<String, String> attribs) {
        this.attribs = attribs;
    }
}
