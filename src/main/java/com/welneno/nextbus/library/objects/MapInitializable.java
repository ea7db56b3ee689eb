package com.welneno.nextbus.library.objects;

import java.util.Map;

public interface MapInitializable {
    /**
     * Makes sure that attribs are accessible to whoever implements this instead of being in a secondary
     * private object or parsed out and repackaged from the original object.
     * @param attribs
     */
    void init(Map<String,String> attribs);
}
