// Stand-in for the AWS Mobile SDK (com.amazonaws.auth.CognitoCachingCredentialsProvider): no Cognito
// identity pool is reached here; the backend replacement takes uploads unsigned.
package com.amazonaws.auth;

import android.content.Context;

import com.amazonaws.mobile.config.AWSConfiguration;

public class CognitoCachingCredentialsProvider {

    public CognitoCachingCredentialsProvider(Context context, AWSConfiguration configuration) {
    }
}
