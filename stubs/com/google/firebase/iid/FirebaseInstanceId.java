/*
 * Stand-in for Firebase Instance ID, which needs Google Play services and the app's Firebase
 * project. It makes one random token per process and answers with a completed Task that carries it.
 */
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseInstanceId {

    private static FirebaseInstanceId INSTANCE;

    private final String token = UUID.randomUUID().toString();

    public static synchronized FirebaseInstanceId getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new FirebaseInstanceId();
        }
        return INSTANCE;
    }

    public Task<InstanceIdResult> getInstanceId() {
        InstanceIdResult result = () -> token;
        return Tasks.forResult(result);
    }
}
