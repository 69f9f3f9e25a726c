package com.belbera.baseapp.push;

import com.google.firebase.iid.p;

/**
 * Declares no members; all behaviour comes from p.
 */
public class InstanceIDListenerService extends p {
}
