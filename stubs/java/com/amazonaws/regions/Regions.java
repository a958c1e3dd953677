// Stand-in for the AWS Mobile SDK (com.amazonaws.regions.Regions): the region the upload service
// names. Uploads go to the backend replacement whatever the region.
package com.amazonaws.regions;

public enum Regions {
    US_WEST_1
}
