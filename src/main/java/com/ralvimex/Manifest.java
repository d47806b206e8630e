package com.ralvimex;

// Interface to access resources defined within the manifest.
public final class Manifest {
    public static final class permission {
		public static final java.lang.String C2D_MESSAGE="com.ralvimex.permission.C2D_MESSAGE";
		public static final java.lang.String MAPS_RECEIVE="com.ralvimex.googlemapsv2.permission.MAPS_RECEIVE";
    }
}
