// Stand-in for the AWS Mobile SDK (com.amazonaws.regions.Region): uploads go to the backend
// replacement whatever the region.
package com.amazonaws.regions;

public final class Region {

    private Region() {
    }

    public static Region getRegion(Regions region) {
        return new Region();
    }
}
