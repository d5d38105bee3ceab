// Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid): the real one needs Google's
// servers and the google-services resources. It carries the token FirebaseInstanceId hands out.
package com.google.firebase.iid;

public final class InstanceIdResult {
    private final String token;

    InstanceIdResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
