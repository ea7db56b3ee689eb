package com.bravelia.idaho;

public final class Manifest {

    public static final class permission {
        /**
         * Permission to register and receive Google Maps-specific intents.
         */
        public static final String MAPS_RECEIVE = "com.bravelia.permission.MAPS_RECEIVE";
    }
}
