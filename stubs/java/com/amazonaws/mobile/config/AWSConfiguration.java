// Stand-in for the AWS Mobile SDK (com.amazonaws.mobile.config.AWSConfiguration): no Amazon account
// is reached here (uploads go to the backend replacement, see TransferUtility), so there is nothing
// to read from res/raw/awsconfiguration.json.
package com.amazonaws.mobile.config;

import android.content.Context;

public class AWSConfiguration {

    public AWSConfiguration(Context context) {
    }
}
