// Stand-in for the AWS Mobile SDK (com.amazonaws.services.s3.AmazonS3Client): no Amazon S3 here.
// Its endpoint is the S3-style store of the backend replacement, <timesheet.endpoint>s3/, where
// TransferUtility PUTs objects as <endpoint><bucket>/<key>, whatever the region and options.
package com.amazonaws.services.s3;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Region;

public class AmazonS3Client {

    public AmazonS3Client(CognitoCachingCredentialsProvider credentialsProvider) {
    }

    public void setRegion(Region region) {
    }

    public void setS3ClientOptions(S3ClientOptions options) {
    }

    /** The backend replacement's S3 endpoint ("…/s3/"), or null when timesheet.endpoint is not set. */
    public String getEndpoint() {
        String base = System.getProperty("timesheet.endpoint");
        if (base == null) return null;
        return (base.endsWith("/") ? base : base + "/") + "s3/";
    }
}
