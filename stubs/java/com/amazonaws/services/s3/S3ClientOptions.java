// Stand-in for the AWS Mobile SDK (com.amazonaws.services.s3.S3ClientOptions): the backend
// replacement has no accelerate endpoint, so uploads go to it whatever the options.
package com.amazonaws.services.s3;

public class S3ClientOptions {

    private S3ClientOptions() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {

        public Builder setAccelerateModeEnabled(boolean accelerateModeEnabled) {
            return this;
        }

        public S3ClientOptions build() {
            return new S3ClientOptions();
        }
    }
}
