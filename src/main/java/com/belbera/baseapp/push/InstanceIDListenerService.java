package com.belbera.baseapp.push;

import com.google.firebase.iid.FirebaseInstanceIdService;

/**
 * Declares no members; all behaviour comes from FirebaseInstanceIdService.
 */
public class InstanceIDListenerService extends FirebaseInstanceIdService {
}
