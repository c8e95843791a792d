/*
 * Stand-in for Firebase Instance ID's result: the token that FirebaseInstanceId hands back.
 */
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
